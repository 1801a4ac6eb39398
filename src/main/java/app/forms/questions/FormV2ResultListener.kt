/*
 * Handles fragment results for the form details screen, with kind choosing the result type. Kind 0
 * records an approval timestamp for a question in the view model's approvals. Every other kind
 * reacts to a one-time-password result by launching OtpValidatedCoroutine and then resetting the
 * view-model state.
 */
package app.forms.questions

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import formsmodels.QuestionAnswer
import kotlinx.coroutines.launch
import mathutils.BooleanUtils

class FormV2ResultListener(
    private val fragment: FormV2DetailsFragment,
    private val kind: Int,
) : (String, Bundle) -> Unit {
    override fun invoke(p1: String, p2: Bundle) {
        when (kind) {
            0 -> {
                // A missing questionId becomes 0, while a non-numeric one makes toInt throw.
                val questionId = p2.getString("questionId")?.toInt() ?: 0
                val resultValue = p2.getString("approvedAt") ?: ""
                if (BooleanUtils.isNotEmpty(resultValue)) {
                    // Nothing is added for an empty timestamp, so the third argument is always
                    // true when an answer is added.
                    fragment.viewModel.approvals.add(
                        QuestionAnswer(
                            resultValue,
                            questionId,
                            BooleanUtils.isNotEmpty(resultValue)
                        )
                    )
                }
            }
            else -> {
                val isValited = p2.getBoolean("otp_validated")
                val email = p2.getString("otp_email") ?: ""
                if (isValited) {
                    with(fragment.viewModel) {
                        // launch does not wait for the coroutine to finish, so resetState runs
                        // right after the coroutine is started, and the email is passed in
                        // beforehand.
                        viewModelScope.launch(block = OtpValidatedCoroutine(this, email))
                        resetState()
                    }
                }
            }
        }
    }
}
