/*
 * Animates the auth-code card in or out each time the view model's OTP visibility flow emits a
 * flag.
 */
package app.auth.countrycode

import com.branelor.auth.login.ui.LoginFragment
import databinding.AuthFragmentBinding
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

public suspend fun LoginFragment.LoginOtpStateCollector(binding: AuthFragmentBinding) {
    // Suspends as long as the flow stays open; a newer flag cancels handling of the previous one.
    viewModel.showOtpFlow.collectLatest { show ->
        Timber.d("Show OTP: $show")
        val card = binding.cvAuthCode
        LoginFragment.animateCardTransition(
            this@LoginOtpStateCollector,
            card,
            show,
        )
    }
}
