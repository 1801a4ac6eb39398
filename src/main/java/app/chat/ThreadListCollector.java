/*
 * Flow collector that posts every emitted list to one LiveData of a
 * MessagesThreadDetailsViewModel, chosen by kind, and returns Unit without suspending.
 */
package app.chat;

import com.branelor.chat.ui.MessagesThreadDetailsViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ThreadListCollector implements kotlinx.coroutines.flow.FlowCollector {
    /**
     * 0 routes lists to getThreadState; any other value routes them to getAttachmentsState.
     */
    public final int kind;
    public final MessagesThreadDetailsViewModel viewModel;

    public ThreadListCollector(MessagesThreadDetailsViewModel messagesThreadDetailsViewModel, int mode) {
        this.kind = mode;
        this.viewModel = messagesThreadDetailsViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation completion) {
        final Unit unit = Unit.INSTANCE;
        MessagesThreadDetailsViewModel messagesThreadDetailsViewModel = this.viewModel;
        // Both outer branches run the same inner switch on the same kind, so only the inner switch
        // decides the target.
        switch (this.kind) {
            case 0:
                // The emitted value must be a List or the cast throws ClassCastException; null
                // passes the cast and is posted as is.
                final List list = (List) obj;
                switch (this.kind) {
                    case 0:
                        messagesThreadDetailsViewModel.getThreadState().postValue(list);
                        break;
                    default:
                        messagesThreadDetailsViewModel.getAttachmentsState().postValue(list);
                        break;
                }
                return unit;
            default:
                final List list2 = (List) obj;
                // Here kind is never 0, so this inner switch always reaches the attachments
                // branch.
                switch (this.kind) {
                    case 0:
                        messagesThreadDetailsViewModel.getThreadState().postValue(list2);
                        break;
                    default:
                        messagesThreadDetailsViewModel.getAttachmentsState().postValue(list2);
                        break;
                }
                return unit;
        }
    }
}
