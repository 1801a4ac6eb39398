/*
 * Wraps one page fetch from ClassRepository in a cold flow, so each collection runs the fetch anew
 * and emits one Result: the page, or a failure carrying the exception's message.
 */
package app.classes

import app.scores.AthleticsScoresResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result

/** One page request of athletics results: the page, or the failure. */
class AthleticsScoresRequest(
    private val repository: ClassRepository,
    private val loadSize: Int,
    private val filterIds: String,
    private val filter: String?,
    private val page: Int
) {
    val flow: Flow<Result<AthleticsScoresResponse?>> = flow {
        val result = try {
            ResourceSuccess(repository.fetchScores(filterIds, filter, page, loadSize))
        } catch (e: Exception) {
            // The failure holds no value, and only the exception's message is kept.
            AuthResultFailure<AthleticsScoresResponse?>(null, message = e.message)
        }
        emit(result)
    }
}
