/*
 * Timer task that, each time it runs, recomputes one flag on a MessagesThreadViewModel from its
 * upload progress and a fixed message count.
 */
package app.chat;

import com.branelor.chat.ui.MessagesThreadViewModel;

import java.util.TimerTask;

import mathutils.BooleanUtils;

public final class MessageCountTimerTask extends TimerTask {
    public final MessagesThreadViewModel viewModel;
    public final int messageCount;

    public MessageCountTimerTask(MessagesThreadViewModel viewModel, int messageCount) {
        super();
        this.viewModel = viewModel;
        this.messageCount = messageCount;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        MessagesThreadViewModel messagesThreadViewModel = this.viewModel;
        // True only when the upload-progress flag is true and 5 <= messageCount <= 5000; for
        // example 5 and 5000 give true, while 4 and 5001 give false.
        messagesThreadViewModel.getParticipantsLive().postValue(
                BooleanUtils.orFalse(messagesThreadViewModel.getUploadProgressLive()
                                .getValue()) && 5 <= this.messageCount && this.messageCount < 5001);
    }
}
