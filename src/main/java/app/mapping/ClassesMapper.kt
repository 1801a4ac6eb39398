package app.mapping

import classitems.ClassItem
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.rooms.classes.provider.models.ClassesResponse

/** Maps the rooms service's classes and the attachments shown with them. */
class ClassesMapper {

    /** The listed classes in order; entries without an id are left out. */
    fun toClassItems(response: ClassesResponse?): List<ClassItem> =
        response?.classes.orEmpty().mapNotNull { dto ->
            dto.id?.takeIf { it.isNotEmpty() }?.let { ClassItem(id = it, name = dto.name.orEmpty()) }
        }

    /** A Drive file without a public URL gets the Drive page of its file id; anything else stays as it is. */
    fun map(attachment: Attachment): Attachment = mapAttachment(attachment)

    fun mapAttachment(attachment: Attachment): Attachment {
        val driveId = attachment.drive_file_id
        return if (attachment.public_url.isEmpty() && !driveId.isNullOrEmpty()) {
            attachment.copy(public_url = "https://drive.google.com/file/d/$driveId/view")
        } else {
            attachment
        }
    }
}
