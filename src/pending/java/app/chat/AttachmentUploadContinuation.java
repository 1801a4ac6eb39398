/*
 * Suspend lambda that opens a content URI for a MessagesThreadFragment and launches the upload on
 * the main dispatcher. create binds the CoroutineScope into scope, and invoke builds that copy and
 * runs it at once. invokeSuspend opens the stream and starts UploadAttachmentCoroutine in that
 * scope, returning Unit without waiting for it.
 */
package app.chat;

import android.content.ContentResolver;
import android.net.Uri;

import com.branelor.chat.ui.MessagesThreadFragment;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AttachmentUploadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final MessagesThreadFragment this$0;
    public final Uri uri;

    public AttachmentUploadContinuation(MessagesThreadFragment messagesThreadFragment, Uri uri, Continuation completion) {
        super(2, completion);
        this.this$0 = messagesThreadFragment;
        this.uri = uri;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            CoroutineScope taskScope = (CoroutineScope) this.scope;
            // requireContext throws IllegalStateException if the fragment is no longer attached.
            ContentResolver contentResolver = this.this$0.requireContext().getContentResolver();
            final Uri uri = this.uri;
            // openInputStream throws FileNotFoundException for a missing URI and may return null;
            // the stream, null or not, is handed over open and not closed here.
            InputStream openInputStream = contentResolver.openInputStream(uri);
            kotlinx.coroutines.BuildersKt.launch(taskScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new UploadAttachmentCoroutine(this.this$0, openInputStream, uri, null));
            return Unit.INSTANCE;
        } catch (Throwable t) {
            // rethrow never returns; the throw only tells the compiler that this branch ends, and
            // the caught exception escapes unchanged.
            throw rethrow(t);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AttachmentUploadContinuation attachmentUploadContinuation = (AttachmentUploadContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        attachmentUploadContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        AttachmentUploadContinuation attachmentUploadContinuation = new AttachmentUploadContinuation(this.this$0, this.uri, completion);
        attachmentUploadContinuation.scope = obj;
        return attachmentUploadContinuation;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown as is.
        throw (T) thrown;
    }
}
