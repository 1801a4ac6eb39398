/*
 * Builds a cold flow; each collection reruns the attempt loop and emits exactly one result.
 */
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
        var response: PageResponse? = null
        // Stops at the first success. For example, with attempts 3, two throws followed by a
        // success emit the page. With attempts 0, the loop never runs and a failure with a null
        // message is emitted.
        for (attempt in 1..attempts) {
            try {
                response = repository.fetchMenus(startKey, page, pageSize)
                break
            } catch (e: Exception) {
                error = e
            }
        }
        // The failure carries the message of the last exception thrown.
        emit(if (response != null) ResourceSuccess(response) else AuthResultFailure(null, message = error?.message))
    }
}
