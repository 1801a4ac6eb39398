package app.chat;

import com.branelor.chat.ui.MessagesThreadViewModel;
import com.branelor.chat.ui.models.MessageUI;

import async.Resumable;
import functions.Lambda2;
import lang.VoidValue;
import mathutils.AuthResultFailure;
import mathutils.ResourceSuccess;
import mathutils.Result;
import results.ResultChecks;
import suspend.SuspendBlock;

/**
 * Handles the outcome of an action on one message. Success posts that message's id to toastLive,
 * and failure posts ThreadEvent.closed.
 */
public final class MessageFlagContinuation extends SuspendBlock implements Lambda2 {
    public Object value;
    public final MessagesThreadViewModel this$0;
    public final MessageUI ui;

    public MessageFlagContinuation(MessagesThreadViewModel messagesThreadViewModel, MessageUI messageUI, Resumable completion) {
        super(2, completion);
        this.this$0 = messagesThreadViewModel;
        this.ui = messageUI;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        Result value2 = (Result) this.value;
        // Both branches set loadingLive to false, so loading ends whichever way the call finishes.
        // Any other Result type leaves it unchanged.
        if (value2 instanceof ResourceSuccess) {
            value2.getData();
            this.this$0.toastLive.i(new MessageIdAction(this.ui.getId()));
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        if (value2 instanceof AuthResultFailure) {
            value2.getData();
            this.this$0.toastLive.i(ThreadEvent.closed);
            this.this$0.loadingLive.k(Boolean.FALSE);
        }
        return VoidValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call binds the Result to its own instance and runs it at once.
        MessageFlagContinuation messageFlagContinuation = (MessageFlagContinuation) create((Result) obj, (Resumable) obj2);
        VoidValue unit = VoidValue.INSTANCE;
        messageFlagContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        MessageFlagContinuation messageFlagContinuation = new MessageFlagContinuation(this.this$0, this.ui, completion);
        messageFlagContinuation.value = obj;
        return messageFlagContinuation;
    }
}
