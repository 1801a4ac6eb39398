/*
 * Holds the preview screen's views, each found once by id in the root view. It also holds two
 * variables, and each variable's setter stores the value and then calls variablesChanged.
 * bindVariables puts the document's name in the toolbar. Only when the handler is a
 * VideoPreviewHandler does it pass on the progress view and become the video view's prepared
 * listener.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.wmrhsd.R
import com.google.android.material.progressindicator.LinearProgressIndicator

/** Binding of document_preview_fragment: the previewed document and who shows it ([handler]). */
class DocumentPreviewFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    @JvmField val materialsDocumentsPreviewProgress: LinearProgressIndicator =
        root.findViewById(R.id.materials_documents_preview_progress)
    @JvmField val progress: View = root.findViewById(R.id.progress)
    @JvmField val previewImage: ImageView = root.findViewById(R.id.preview_image)
    @JvmField val videoView: VideoView = root.findViewById(R.id.video_view)

    /**
     * A null value leaves the toolbar with no title on the next bind.
     */
    var documentOptions: DocumentOptions? = null
        set(value) {
            field = value
            variablesChanged()
        }

    /** A screens.VideoPreviewHandler or a screens.DocumentPreviewBinder. */
    var handler: Any? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        toolbar.title = documentOptions?.name
        // Any other handler, or none, returns here, so the video view's listener and the handler's
        // progress stay as they were.
        val videoHandler = handler as? screens.VideoPreviewHandler ?: return
        videoHandler.progress = progress
        videoView.setOnPreparedListener(videoHandler)
    }
}
