package app.forms.questions

import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import kotlinx.coroutines.flow.FlowCollector
import mathutils.AuthResultFailure
import mathutils.FlagValue
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.toBoolean
import responses.FormResponse

/**
 * Collects a form request's results into the details view model (the collector of
 * FormV2StateCollector): kind 0 the loaded form, any other kind the submission.
 */
class FormDetailsCollector(
    private val viewModel: FormV2DetailsViewModel,
    private val kind: Int,
) : FlowCollector<Result<Any?>> {
    override suspend fun emit(value: Result<Any?>) {
        if (kind == 0) {
            if (value is ResourceSuccess) {
                // The loaded form is published first, then whether it can be edited, then loading ends.
                val data = value.data as? FormResponse
                viewModel.mutableSubmitResult.value = FlagValue(data, false)
                viewModel.mutableEditable.value = data?.value.toBoolean()
                viewModel.setLoading(false)
            }
            // A failure only ends loading; the form and editable state keep their values.
            if (value is AuthResultFailure) viewModel.setLoading(false)
        } else {
            // A successful submission stores false in mutableSubmitting, a failed one true.
            if (value is ResourceSuccess) viewModel.mutableSubmitting.value = FlagValue(false, false)
            if (value is AuthResultFailure) viewModel.mutableSubmitting.value = FlagValue(true, false)
        }
    }
}
