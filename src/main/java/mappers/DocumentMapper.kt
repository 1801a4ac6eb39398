/*
 * Converts inodes from the files service into list items or document files, and list items into
 * the options model. A missing or unparsable id or child count becomes 0, and missing texts become
 * "".
 */
package mappers

import app.documents.DocumentFile
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.materials.documents.provider.data.remote.models.InodeDTO
import mathutils.toIntOrZero
import mathutils.toLongOrZero
import models.DocumentItem

/** Maps the files service's inodes to the documents screens' items. */
class DocumentMapper {
    /**
     * isDir comes from the caller, not from the inode, so the caller decides which inodes are
     * folders.
     */
    fun toItem(dto: InodeDTO, isDir: Boolean): DocumentItem = DocumentItem(
        id = dto.id.toLongOrZero(),
        name = dto.name.orEmpty(),
        url = dto.url.orEmpty(),
        extension = dto.extension.orEmpty(),
        size = dto.size.orEmpty(),
        folderItemsCount = dto.childrenCount.toIntOrZero(),
        isDirectory = isDir,
        mimeType = dto.mimeType.orEmpty(),
    )

    /**
     * Same as toItem, except that it leaves out the mime type and the child count.
     */
    fun toDocument(dto: InodeDTO, isDir: Boolean): DocumentFile = DocumentFile(
        name = dto.name.orEmpty(),
        url = dto.url.orEmpty(),
        fileExtension = dto.extension.orEmpty(),
        size = dto.size.orEmpty(),
        id = dto.id.toLongOrZero(),
        isDirectory = isDir,
    )

    /** The options sheet's and the preview's view of a list item. */
    fun toDocumentOptions(item: DocumentItem): DocumentOptions = DocumentOptions(
        id = item.id,
        name = item.name,
        url = item.url,
        mimeType = item.mimeType.ifEmpty { null },
        extension = item.extension,
        isDirectory = item.isDirectory,
    )
}
