package app.chat;

import com.branelor.chat.ui.MessagesListFragment;

import app.databinding.MessagesListFragmentBinding;
import async.Resumable;
import functions.Lambda2;
import lang.VoidValue;
import results.ResultChecks;
import suspend.SuspendBlock;

/**
 * A suspend block that writes each received string into the fragment's title text.
 */
public final class TextUpdateContinuation extends SuspendBlock implements Lambda2 {
    public Object text;
    public final MessagesListFragment this$0;

    public TextUpdateContinuation(MessagesListFragment messagesListFragment, Resumable completion) {
        super(2, completion);
        this.this$0 = messagesListFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the view is touched.
        ResultChecks.throwOnFailure(obj);
        ((MessagesListFragmentBinding) this.this$0.getBinding()).titleText.setText((String) this.text);
        return VoidValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds its own instance holding the string and runs it at once, so separate
        // calls never share the text field.
        TextUpdateContinuation textUpdateContinuation = (TextUpdateContinuation) create((String) obj, (Resumable) obj2);
        VoidValue unit = VoidValue.INSTANCE;
        textUpdateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        TextUpdateContinuation textUpdateContinuation = new TextUpdateContinuation(this.this$0, completion);
        textUpdateContinuation.text = obj;
        return textUpdateContinuation;
    }
}
