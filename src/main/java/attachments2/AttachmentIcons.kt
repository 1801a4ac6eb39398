/*
 * Picks the image an ImageView shows for an attachment, going only by attachment.type. Document
 * kinds get fixed drawables. Photos are loaded from their URL through Glide with rounded corners.
 * Links get one of two icons, depending on isDriveLink. The object also holds lists of video and
 * audio extensions, which setFileIcon itself never reads.
 */
package attachments2

import android.widget.ImageView
import com.branelor.attachments.provider.domain.Attachment
import attachmentmodels.AttachmentType
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide
import app.base.dpToPx
import app.base.isDriveLink
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import utils.toLink

object AttachmentIcons {
    @JvmField
    val VIDEO_EXTENSIONS =
        listOf(
            "mp4", "m4p", "m4v", "m4a", "m4b", "mov", "f4v", "3gp", "ogg", "wmv", "webm",
            "flv", "avi", "mkv", "yuv", "amv", "mpg", "mpeg", "m4v", "svi", "3g2", "mxf", "roq", "nsv"
        )

    /**
     * Same form as VIDEO_EXTENSIONS.
     */
    @JvmField
    val AUDIO_EXTENSIONS =
        listOf(
            "aa", "aac", "aax", "aiff", "alac", "au", "ape", "awb", "dvf", "flac",
            "mmf", "mp3", "mpc", "nsf", "raw", "sln", "tta", "voc", "vox", "wav", "wma", "wv", "8svx"
        )

    @JvmStatic
    fun setFileIcon(
        view: ImageView,
        attachment: Attachment?
    ) {
        // A null attachment, or one with a null type, returns early and leaves the view's current
        // image untouched.
        val attachmentType = attachment?.type ?: return
        val linkUrl = attachment.url

        // A photo load still pending for a reused view would replace the icon set below
        if (attachmentType != AttachmentType.PHOTO) Glide.with(view.context).clear(view)
        when (attachmentType) {
            AttachmentType.PDF -> view.setImageResource(R.drawable.ic_pdf)
            AttachmentType.WORD -> view.setImageResource(R.drawable.ic_doc)
            AttachmentType.POWERPOINT -> view.setImageResource(R.drawable.ic_ppt)
            AttachmentType.EXCEL -> view.setImageResource(R.drawable.ic_xls)
            AttachmentType.PHOTO -> {
                // The load runs asynchronously. The image is center-cropped first, then its
                // corners are rounded by 4 dp converted to pixels. ic_image is shown if the load
                // fails.
                Glide.with(view.context)
                    .load(linkUrl)
                    .dontAnimate()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            4.dpToPx()
                        )
                    )
                    .error(R.drawable.ic_image)
                    .into(view)
            }
            // The URL is converted with toLink and tested with isDriveLink to choose between two
            // link icons. Every type not matched above falls to the generic file icon.
            AttachmentType.LINK ->
                if (linkUrl.toLink().isDriveLink()) {
                    view.setImageResource(R.drawable.ic_google_drive_color)
                } else {
                    view.setImageResource(R.drawable.ic_link_attachments)
                }
            else -> view.setImageResource(R.drawable.ic_generic_file)
        }
    }
}
