package app.auth.countrycode

import com.branelor.auth.login.ui.TermsOfUseViewModel

/**
 * Works with the actual StateFlow inside TermsOfUseViewModel
 */
public suspend fun TermsOfUseViewModel.enableTerms(term: Boolean) {
    // Emits term unchanged, so false is sent through rather than ignored.
    isTermsAccepted.emit(term) // Mutating StateFlow
}
