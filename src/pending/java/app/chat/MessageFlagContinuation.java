/*
 * Suspend lambda that reacts to the Result of a request about one message on a
 * MessagesThreadViewModel. Success sends a MessageIdAction with the message's id to toastLive,
 * failure sends ThreadEvent.closed there, and either way loadingLive gets false. create copies the
 * view model and message into a new instance holding the Result, and invoke runs it at once.
 */
package app.chat;

import com.branelor.chat.ui.MessagesThreadViewModel;
import com.branelor.chat.ui.models.MessageUI;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MessageFlagContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final MessagesThreadViewModel this$0;
    public final MessageUI ui;

    public MessageFlagContinuation(MessagesThreadViewModel messagesThreadViewModel, MessageUI messageUI, Continuation completion) {
        super(2, completion);
        this.this$0 = messagesThreadViewModel;
        this.ui = messageUI;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before the Result is touched.
        ResultKt.throwOnFailure(obj);
        Result value2 = (Result) this.value;
        // A Result that is neither ResourceSuccess nor AuthResultFailure posts nothing and leaves
        // loadingLive unchanged.
        if (value2 instanceof ResourceSuccess) {
            value2.getData();
            // The id comes from the MessageUI captured at creation, not from the Result.
            this.this$0.toastLive.i(new MessageIdAction(this.ui.getId()));
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        if (value2 instanceof AuthResultFailure) {
            value2.getData();
            this.this$0.toastLive.i(ThreadEvent.closed);
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MessageFlagContinuation messageFlagContinuation = (MessageFlagContinuation) create((Result) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        messageFlagContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        MessageFlagContinuation messageFlagContinuation = new MessageFlagContinuation(this.this$0, this.ui, completion);
        messageFlagContinuation.value = obj;
        return messageFlagContinuation;
    }
}
