package app.auth.countrycode

import com.branelor.auth.login.ui.TermsOfUseViewModel

/**
 * Works with the actual StateFlow inside TermsOfUseViewModel
 */
public suspend fun TermsOfUseViewModel.setTermsAccepted() {
    // Always emits true; nothing here ever emits false on acceptTermsEvent.
    acceptTermsEvent.emit(true) // Mutating StateFlow
}
