package ga

import com.branelor.media.forms.ui.Form
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.forms.ui.FormsState
import com.branelor.wmrhsd.R
import app.base.showSnackbarRes
import formbuilder.FormBuilder
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess

/**
 * The forms v1 screen's observers, by kind: 0 the submission's state (once sent, the form's
 * conclusion shows over it; a failure says so), 1 the loaded form (its fields are laid out),
 * 2 the section's forms link (the form it names is loaded), 3 the load's outcome.
 */
class FormsObserver(private val fragment: FormsFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val viewModel = fragment.getFormsViewModel()
        when (kind) {
            0 -> if (value == false) when (viewModel.mutableErrorState.value) {
                is ResourceSuccess -> {
                    val form = viewModel.formsState.value
                    fragment.binding.conclusionTitle.text = form?.conclusionTitle
                    fragment.binding.conclusionDescription.text = form?.conclusionDescription
                    fragment.binding.overlayButton.setOnClickListener { fragment.animateOverlay(false) }
                    fragment.animateOverlay(true)
                }
                is AuthResultFailure -> showSnackbarRes(fragment.binding.root, R.string.submit_form_error, true)
                else -> Unit
            }
            1 -> FormBuilder(fragment, value as Form).build()
            // The link ends with the form's id.
            2 -> (value as String?)?.substringAfterLast('/')?.toLongOrNull()?.let { id ->
                if (viewModel.formIdTrigger.value != id) viewModel.formIdTrigger.value = id
            }
            else -> when (value) {
                is Form -> viewModel.formsState.value = value
                is FormsState.Error -> showSnackbarRes(fragment.binding.root, value.resId ?: R.string.something_went_wrong_try_again, true)
                else -> Unit
            }
        }
    }
}
