/*
 * Makes a cold flow: each collection calls repository.getForms once and emits a single result. A
 * success wraps the data as a FormsPage, an AuthResultFailure keeps its code and message with null
 * data, and any other result becomes a failure with null data.
 */
package forms

import app.forms.repository.FormsRepository
import com.branelor.media.formsv2.provider.domain.models.FormV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result

/** One page of the school's forms as a flow: its items on success, the failure otherwise. */
class FormsQuery(
    private val repository: FormsRepository,
    private val page: Int,
    private val size: Int,
    private val search: String,
) {
    val flow: Flow<Result<FormsPage?>> = flow {
        when (val result = repository.getForms(page, size, search)) {
            is ResourceSuccess -> emit(ResourceSuccess(FormsPage(result.data)))
            is AuthResultFailure -> emit(AuthResultFailure<FormsPage?>(null, result.code, result.message))
            else -> emit(AuthResultFailure<FormsPage?>(null))
        }
    }
}

data class FormsPage(val items: List<FormV2>)
