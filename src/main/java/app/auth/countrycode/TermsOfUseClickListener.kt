/*
 * Click handler whose kind, set at construction, decides how terms acceptance starts. Kind 0
 * collects the repository flow directly; any other kind calls the view model's acceptTerms.
 */
package app.auth.countrycode

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.auth.login.ui.TermsOfUseFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TermsOfUseClickListener(
    private val fragment: TermsOfUseFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                // Each result goes to onAcceptTermsResult, and the first error goes to
                // onAcceptTermsError and ends collection. The job runs in viewModelScope, so it
                // outlives the view, and each click starts another job.
                viewModel.authRepository.acceptTermsFlow()
                    .onEach { viewModel.onAcceptTermsResult(it) }
                    .catch { error -> viewModel.onAcceptTermsError(error) }
                    .launchIn(viewModel.viewModelScope)
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.acceptTerms()
            }
        }
    }
}
