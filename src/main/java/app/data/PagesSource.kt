/*
 * Emits a loading state with an empty list, then calls fetchPages up to attempts times and emits a
 * success with the first pages it gets, or a failure with an empty list and the last error
 * message; each new collector repeats the requests.
 */
package app.data

import app.pages.api.PagesApi
import com.branelor.media.pages.provider.repository.remote.models.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * The pages of the selected section: loading, then the pages, or a failure (with no pages) once
 * [attempts] calls have failed.
 */
class PagesSource(private val attempts: Int, private val repository: PagesApi) {

    val flow: Flow<Result<List<Page>>> = flow {
        emit(LoadingState(emptyList()))
        var lastError: String? = null
        var pages: List<Page>? = null
        // With attempts of zero or less no call is made, and the failure carries a null message.
        for (attempt in 1..attempts) {
            try {
                val response = repository.fetchPages()
                // Pages count only when the response is successful, so a successful response with
                // no pages is retried and its code, such as 200, becomes the error.
                pages = response.body()?.pages?.takeIf { response.isSuccessful }
                if (pages != null) break
                lastError = "Pages request failed: ${response.code()}"
            } catch (e: Exception) {
                lastError = e.message
            }
        }
        emit(pages?.let { ResourceSuccess(it) } ?: AuthResultFailure(emptyList(), message = lastError))
    }
}
