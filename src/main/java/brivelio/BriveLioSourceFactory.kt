/*
 * Creates BriveLioSource instances that share one repository and mapper, each using the listType
 * current at creation.
 */
package brivelio

import app.ui.functions.AttachmentMapper
import paging.PagingSourceFactory
import streammapper.StreamRepository
import model.StreamFilter as StreamListType

class BriveLioSourceFactory(
    private val mapper: AttachmentMapper,
    private val repository: StreamRepository
) : PagingSourceFactory<BriveLioSource>(1) {

    /**
     * Read only in createPagingSource, so changing it affects sources built afterwards, not
     * existing ones.
     */
    var listType: StreamListType = StreamListType.ALL_POSTS

    override fun createPagingSource(): BriveLioSource = BriveLioSource(repository, mapper, listType)
}
