/*
 * Suspend lambda over a Result: create stores the Result in a new instance, invoke runs that
 * instance straight away with Unit, and invokeSuspend checks the Result type and returns Unit.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResultLoggingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    public ResultLoggingContinuation(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A Kotlin failure passed as the resume value is rethrown here.
        ResultKt.throwOnFailure(obj);
        Result value = (Result) this.value;
        // ResourceSuccess and AuthResultFailure are tested separately; each only calls getData,
        // and other Result types do nothing.
        if (value instanceof ResourceSuccess) {
            value.getData();
        }
        if (value instanceof AuthResultFailure) {
            value.getData();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResultLoggingContinuation resultLoggingContinuation = (ResultLoggingContinuation) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs synchronously on the calling thread, so the returned Unit follows the completed
        // body.
        resultLoggingContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ResultLoggingContinuation resultLoggingContinuation = new ResultLoggingContinuation(completion);
        resultLoggingContinuation.value = obj;
        return resultLoggingContinuation;
    }
}
