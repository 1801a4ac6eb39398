package remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import model.PageResponse
import repository.DataRepository

/**
 * One page request of dining menus: the page, or a failure once [attempts] calls have failed.
 */
class PageRequest(
    private val repository: DataRepository,
    private val pageSize: Int,
    private val startKey: Long?,
    private val page: Int,
    private val attempts: Int
) {
    val flow: Flow<Result<PageResponse?>> = flow {
        var error: Exception? = null
        repeat(attempts) {
            try {
                emit(ResourceSuccess(repository.fetchMenus(startKey, page, pageSize)))
                return@flow
            } catch (e: Exception) {
                error = e
            }
        }
        emit(AuthResultFailure(null, message = error?.message))
    }
}
