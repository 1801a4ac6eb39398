package app.chat;

import async.Resumable;
import functions.Lambda2;
import lang.VoidValue;
import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;
import results.ResultChecks;
import suspend.SuspendBlock;

/**
 * Reads the data of a success or failure Result and returns unit. Other Result types pass through
 * untouched.
 */
public final class ResultHandlingContinuation extends SuspendBlock implements Lambda2 {
    public Object value;

    public ResultHandlingContinuation(Resumable completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the Result is inspected.
        ResultChecks.throwOnFailure(obj);
        Result value = (Result) this.value;
        if (value instanceof ResourceSuccess) {
            value.getData();
        }
        if (value instanceof AuthResultFailure) {
            value.getData();
        }
        return VoidValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance holding the Result, and that instance runs immediately.
        ResultHandlingContinuation resultHandlingContinuation = (ResultHandlingContinuation) create((Result) obj, (Resumable) obj2);
        VoidValue unit = VoidValue.INSTANCE;
        resultHandlingContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        ResultHandlingContinuation resultHandlingContinuation = new ResultHandlingContinuation(completion);
        resultHandlingContinuation.value = obj;
        return resultHandlingContinuation;
    }
}
