package app.chat;

import com.branelor.chat.ui.MessagesThreadViewModel;

import async.Resumable;
import functions.Lambda2;
import lang.VoidValue;
import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;
import results.ResultChecks;
import suspend.SuspendBlock;

/**
 * Handles the outcome of an action on a thread. Success posts the thread id to errorLive, and
 * failure posts ThreadEvent.closed.
 */
public final class ThreadIdContinuation extends SuspendBlock implements Lambda2 {
    public Object value;
    public final MessagesThreadViewModel this$0;
    public final String threadId;

    public ThreadIdContinuation(MessagesThreadViewModel messagesThreadViewModel, String str, Resumable completion) {
        super(2, completion);
        this.this$0 = messagesThreadViewModel;
        this.threadId = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        Result value2 = (Result) this.value;
        // Both branches set loadingLive to false. A Result that is neither success nor failure
        // leaves loadingLive unchanged.
        if (value2 instanceof ResourceSuccess) {
            value2.getData();
            this.this$0.errorLive.i(new MessageIdAction(this.threadId));
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        if (value2 instanceof AuthResultFailure) {
            value2.getData();
            this.this$0.errorLive.i(ThreadEvent.closed);
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        return VoidValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call binds the Result to its own instance and runs it at once.
        ThreadIdContinuation threadIdContinuation = (ThreadIdContinuation) create((Result) obj, (Resumable) obj2);
        VoidValue unit = VoidValue.INSTANCE;
        threadIdContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        ThreadIdContinuation threadIdContinuation = new ThreadIdContinuation(this.this$0, this.threadId, completion);
        threadIdContinuation.value = obj;
        return threadIdContinuation;
    }
}
