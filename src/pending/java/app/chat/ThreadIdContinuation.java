/*
 * Suspend lambda that handles the Result of a request on one thread of a MessagesThreadViewModel.
 * Success posts a MessageIdAction built from threadId to errorLive, failure posts
 * ThreadEvent.closed there, and both set loadingLive to false. create rebinds the view model and
 * thread id around a new Result, and invoke runs the copy at once.
 */
package app.chat;

import com.branelor.chat.ui.MessagesThreadViewModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ThreadIdContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final MessagesThreadViewModel this$0;
    public final String threadId;

    public ThreadIdContinuation(MessagesThreadViewModel messagesThreadViewModel, String str, Continuation completion) {
        super(2, completion);
        this.this$0 = messagesThreadViewModel;
        this.threadId = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before the Result is read.
        ResultKt.throwOnFailure(obj);
        Result value2 = (Result) this.value;
        if (value2 instanceof ResourceSuccess) {
            value2.getData();
            // threadId comes from the constructor; the Result data is read but does not shape the
            // posted action.
            this.this$0.errorLive.i(new MessageIdAction(this.threadId));
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        // Other Result types fall through both checks, so loadingLive stays as it was.
        if (value2 instanceof AuthResultFailure) {
            value2.getData();
            this.this$0.errorLive.i(ThreadEvent.closed);
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ThreadIdContinuation threadIdContinuation = (ThreadIdContinuation) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        threadIdContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ThreadIdContinuation threadIdContinuation = new ThreadIdContinuation(this.this$0, this.threadId, completion);
        threadIdContinuation.value = obj;
        return threadIdContinuation;
    }
}
