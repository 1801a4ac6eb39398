/*
 * Flow collector bound to a MessagesListFragment; each emit completes without suspending.
 */
package app.chat;

import com.branelor.chat.ui.MessagesListFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Writes each received string into the fragment's title text.
 */
public final class TextUpdateContinuation implements FlowCollector<String> {
    public final MessagesListFragment this$0;

    public TextUpdateContinuation(MessagesListFragment messagesListFragment) {
        this.this$0 = messagesListFragment;
    }

    @Override
    public Object emit(String text, Continuation<? super Unit> completion) {
        // setText changes a view, which Android allows only on the main thread, so the flow must
        // be collected there.
        this.this$0.getBinding().titleText.setText(text);
        return Unit.INSTANCE;
    }
}
