/*
 * Binding for the attachment picker dialog, built on PlainBinding. It looks up the source,
 * confirm, cancel and close buttons, the progress bar and the documents and images lists by id
 * once at construction. viewModel is a plain property with no setter logic, so assigning it
 * rebinds nothing. The code holding the binding reads it back and drives the views itself.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.attachments.AttachmentsDialogViewModel
import com.branelor.wmrhsd.R

/** Binding of attachment_dialog_fragment: the picker's source buttons, the picked files and the confirm/cancel buttons. */
class AttachmentDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
    val confirmButton: Button = root.findViewById(R.id.confirmButton)
    val imageButton: Button = root.findViewById(R.id.imageButton)
    val fileButton: Button = root.findViewById(R.id.fileButton)
    val linkButton: Button = root.findViewById(R.id.linkButton)
    val closeButton: Button = root.findViewById(R.id.closeButton)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val rvDocumentsAttachments: RecyclerView = root.findViewById(R.id.rvDocumentsAttachments)
    val rvImagesAttachments: RecyclerView = root.findViewById(R.id.rvImagesAttachments)

    var viewModel: AttachmentsDialogViewModel? = null
}
