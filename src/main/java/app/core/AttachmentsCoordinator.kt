package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout

/**
 * Keeps the composer's text field and its attachment rows together: the field's start icon picks
 * photos or videos ([onAttachPhotoVideo] gets whether something is attached already), and shows
 * only while no image is attached.
 */
class AttachmentsCoordinator(
    private val layout: TextInputLayout,
    private val documents: RecyclerView,
    private val images: RecyclerView,
    private val onAttachPhotoVideo: (Boolean) -> Unit,
) {
    init {
        layout.startIconDrawable = androidx.core.content.ContextCompat.getDrawable(layout.context, android.R.drawable.ic_menu_camera)
        layout.setStartIconOnClickListener { onAttachPhotoVideo(hasAttachments()) }
    }

    private fun hasAttachments() = documents.visibility == View.VISIBLE || images.visibility == View.VISIBLE

    /** Call after the rows changed. */
    fun refresh() {
        layout.isStartIconVisible = images.visibility != View.VISIBLE
    }
}
