package pagination

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.chat.MessagesThreadRepository
import mathutils.ResourceSuccess

/**
 * The threads list's remote side: loads the threads of the class [classId] gives, page by page,
 * from the chat service into the chat database (the list pages from there).
 */
@OptIn(ExperimentalPagingApi::class)
class ThreadsPagingSource(
    private val repository: MessagesThreadRepository,
    private val classId: () -> String,
) : RemoteMediator<Int, Any>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, Any>): MediatorResult {
        val id = classId()
        val pageToken = when (loadType) {
            LoadType.REFRESH -> null
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> repository.nextThreadsPageToken(id)
                ?.takeIf { it.isNotEmpty() } ?: return MediatorResult.Success(endOfPaginationReached = true)
        }
        val result = repository.loadThreadsPage(id, pageToken, state.config.pageSize)
        if (result !is ResourceSuccess) return MediatorResult.Error(IllegalStateException("Threads of $id could not be loaded"))
        return MediatorResult.Success(endOfPaginationReached = result.data?.nextPageToken.isNullOrEmpty())
    }
}
