package formbuilder

import com.branelor.media.forms.ui.FormsViewModel
import mathutils.LoadingState
import mathutils.Result

/** Hands each state of a form's submission to the view model; the submission ends with its result. */
class SubmitFormCollector(private val viewModel: FormsViewModel) : suspend (Result<Any?>) -> Unit {
    override suspend fun invoke(result: Result<Any?>) {
        viewModel.mutableErrorState.value = result
        if (result !is LoadingState) viewModel.mutableSubmitState.value = false
    }
}
