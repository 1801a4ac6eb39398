/*
 * Shows a picked image: setting attachment schedules a rebind, which sets the description and has
 * Glide load the attachment's url into the thumbnail, centre-cropped.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide

/** Binding of image_attachment_list_item: a picked image's thumbnail and its remove button. */
open class ImageAttachmentListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val imageContainer: ImageView = root.findViewById(R.id.imageContainer)
    val removeButton: View = root.findViewById(R.id.removeButton)

    var attachment: Attachment? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        imageContainer.contentDescription = attachment?.description
        // If loading fails, ic_image is shown. Each rebind starts a new Glide load into the same
        // view, which replaces the earlier request for that view.
        Glide.with(imageContainer).load(attachment?.url).centerCrop().error(R.drawable.ic_image).into(imageContainer)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ImageAttachmentListItemBinding(null, inflater.inflate(R.layout.image_attachment_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
