/*
 * Loads athletics scores for Android Paging, one numbered page per load. Each load builds a
 * request from the page key, load size, filter ids and optional filter. It waits for the request
 * flow's first successful result and maps each score to a UI model, filling missing fields with
 * defaults. It then returns a page with neighbour keys and a count of items before it. The refresh
 * key method recovers the page number nearest the anchor from those neighbour keys.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.classes.AthleticsScoresRequest
import app.classes.ClassRepository
import app.mapping.ClassesMapper
import mathutils.ResourceSuccess as Success
import mathutils.orZero
import app.scores.AthleticsScoresResponse
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import ui.scores.AthleticsScoreItemUi
import ui.scores.AthleticsScoreUi

/**
 * PagingSource that loads athletics scores page by page.
 *
 * @param filterIds ids the scores are filtered by
 * @param filter optional extra filter passed to the request
 */
class AthleticsScoresPagingSource(
    private val repository: ClassRepository,
    private val mapper: ClassesMapper,
    private val filterIds: String,
    private val filter: String?,
) : PagingSource<Int, AthleticsScoreUi>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AthleticsScoreUi> {
        return try {
            // The key is the page number; default starts at 1
            val page = params.key ?: 1
            // Non-success emissions are skipped, so first() suspends until a Success arrives; if
            // the flow ends without one, first() throws and the catch below reports it.
            AthleticsScoresRequest(repository, params.loadSize, filterIds, filter, page).flow
                .filter { it is Success<*> }
                .map { result ->
                    val response = (result as Success<*>).data as AthleticsScoresResponse
                    // Missing values become 0 or empty strings
                    val scores = response.scores.map { score ->
                        AthleticsScoreUi(
                            score.id ?: 0L,
                            score.studentId ?: "",
                            score.studentName ?: "",
                            score.className ?: "",
                            score.eventName ?: "",
                            score.score ?: "",
                            score.unit ?: "",
                            score.rank ?: "",
                            score.grade ?: "",
                            score.recordedAt ?: "",
                            score.remark ?: "",
                            score.photoUrl ?: "",
                            score.teacherName ?: "",
                            score.status ?: "",
                            score.isPassed,
                            score.isRecord,
                            score.details.map { detail ->
                                AthleticsScoreItemUi(detail.name, detail.value, detail.isHighlighted)
                            }
                        )
                    }
                    // For example, page 3 of 5 with load size 20 gives prevKey 2, nextKey 4 and
                    // itemsBefore 2 × 20 = 40. The last page, 5, gets a null nextKey, which ends
                    // appending.
                    LoadResult.Page(
                        data = scores,
                        prevKey = prevKey(page),
                        nextKey = page.takeIf { it < response.totalPages }?.plus(1),
                        itemsBefore = prevKey(page).orZero() * params.loadSize,
                    )
                }
                .first()
        } catch (e: Exception) {
            // Any failure, including a cast of an unexpected response type, becomes an error
            // result instead of escaping the coroutine.
            LoadResult.Error(e)
        }
    }

    /**
     * Gives the previous page number, or null on page 1, where there is nothing to prepend.
     */
    private fun prevKey(page: Int): Int? = page.takeIf { it > 1 }?.minus(1)

    override fun getRefreshKey(state: PagingState<Int, AthleticsScoreUi>): Int? {
        // Key of the page closest to the anchor position
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // For example, an anchor page with prevKey 2 gives 3. On the first page prevKey is null,
        // so nextKey 2 minus 1 gives 1.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }
}
