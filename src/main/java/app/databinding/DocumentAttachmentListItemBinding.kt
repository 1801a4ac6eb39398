/*
 * Shows a picked document: setting attachment marks the binding dirty and schedules a rebind, and
 * the rebind sets the icon, the name and the container's description from it.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import attachments2.AttachmentIcons
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R

/** Binding of document_attachment_list_item: a picked document's icon and name, and its remove button. */
open class DocumentAttachmentListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val documentContainer: View = root.findViewById(R.id.documentContainer)
    val removeButton: View = root.findViewById(R.id.removeButton)
    val fileIcon: ImageView = root.findViewById(R.id.fileIcon)
    val fileName: TextView = root.findViewById(R.id.fileName)

    /**
     * Null is allowed: the rebind then passes null to the icon helper and clears the name and the
     * description.
     */
    var attachment: Attachment? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        AttachmentIcons.setFileIcon(fileIcon, attachment)
        fileName.text = attachment?.title
        documentContainer.contentDescription = attachment?.description
    }

    companion object {
        /**
         * JvmStatic lets Java callers call inflate on the class itself, without going through the
         * companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DocumentAttachmentListItemBinding(null, inflater.inflate(R.layout.document_attachment_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
