/*
 * Runs the e-mail code requests for the validation screen. validateEmail asks the repository to
 * send a code, and verifyOtp checks a typed code and passes each emitted value to
 * EmailVerificationCollector. Both flows run in viewModelScope, so they are cancelled when the
 * view model is cleared.
 */
package com.branelor.media.formsv2.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.forms.questions.EmailVerificationCollector
import mathutils.FlagValue
import verification.EmailVerificationRepository

@HiltViewModel
class ESignatureEmailValidationViewModel @Inject constructor(
    private val emailVerificationRepository: EmailVerificationRepository
) : NavigationViewModel() {

    /**
     * Public, so anything holding the view model can post to it; validationResult exposes the same
     * object read-only.
     */
    val mutableValidationResult = MutableLiveData<FlagValue<Boolean>>()
    val validationResult: LiveData<FlagValue<Boolean>> = mutableValidationResult

    fun validateEmail(email: String, formId: String) {
        // launchIn only starts the collection; the values the sending flow emits are not used
        // here.
        emailVerificationRepository.sendVerificationEmail(email, formId).launchIn(viewModelScope)
    }

    /** Checks the typed code; the answer arrives in [validationResult]. */
    fun verifyOtp(email: String, code: CharSequence) {
        // The CharSequence from the text field is turned into a String because the repository
        // takes the code as text.
        emailVerificationRepository.verifyOtp(email, code.toString())
            .onEach { EmailVerificationCollector(this).collect(it) }
            .launchIn(viewModelScope)
    }
}
