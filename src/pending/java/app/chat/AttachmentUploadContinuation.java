package app.chat;

import android.content.ContentResolver;
import android.net.Uri;

import com.branelor.chat.ui.MessagesThreadFragment;

import java.io.InputStream;

import async.Resumable;
import concurrency.TaskScope;
import functions.Lambda2;
import lang.VoidValue;
import results.ResultChecks;
import suspend.SuspendBlock;

/**
 * Opens the stream for the chosen attachment uri, then launches the upload coroutine in the given
 * scope.
 */
public final class AttachmentUploadContinuation extends SuspendBlock implements Lambda2 {
    public Object scope;
    public final MessagesThreadFragment this$0;
    public final Uri uri;

    public AttachmentUploadContinuation(MessagesThreadFragment messagesThreadFragment, Uri uri, Resumable completion) {
        super(2, completion);
        this.this$0 = messagesThreadFragment;
        this.uri = uri;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Checked exceptions from openInputStream are rethrown unchanged, because invokeSuspend
        // cannot declare them.
        try {
            ResultChecks.throwOnFailure(obj);
            TaskScope taskScope = (TaskScope) this.scope;
            ContentResolver contentResolver = this.this$0.b0().getContentResolver();
            final Uri uri = this.uri;
            // openInputStream throws for a missing file and may return null. The stream goes to
            // the upload coroutine as it is, null included.
            InputStream openInputStream = contentResolver.openInputStream(uri);
            kotlinx.coroutines.BuildersKt.launch(taskScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new UploadAttachmentCoroutine(this.this$0, openInputStream, uri, null));
            return VoidValue.INSTANCE;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create binds the coroutine scope to a new instance, and invoke runs it immediately and
        // returns unit.
        AttachmentUploadContinuation attachmentUploadContinuation = (AttachmentUploadContinuation) create((TaskScope) obj, (Resumable) obj2);
        VoidValue unit = VoidValue.INSTANCE;
        attachmentUploadContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        AttachmentUploadContinuation attachmentUploadContinuation = new AttachmentUploadContinuation(this.this$0, this.uri, completion);
        attachmentUploadContinuation.scope = obj;
        return attachmentUploadContinuation;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
