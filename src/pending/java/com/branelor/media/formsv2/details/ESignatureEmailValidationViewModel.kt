package com.branelor.media.formsv2.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import verification.EmailVerificationRepository

@HiltViewModel
class ESignatureEmailValidationViewModel @Inject constructor(
    private val emailVerificationRepository: EmailVerificationRepository
) : NavigationViewModel() {

    private val mutableValidationResult = MutableLiveData<Boolean>()
    val validationResult: LiveData<Boolean> = mutableValidationResult

    fun validateEmail(email: String, formId: String) {
        emailVerificationRepository.sendVerificationEmail(email, formId).launchIn(viewModelScope)
    }
}
