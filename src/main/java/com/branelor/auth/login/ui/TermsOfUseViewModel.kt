/*
 * Holds the terms-of-use state. Every value the repository's session-status flow emits is mirrored
 * into flow for the fragment. A successful acceptance result stores the acceptance on the device
 * and asks for navigation home. Failures are only logged.
 */
package com.branelor.auth.login.ui

import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import app.prefs.SharedPreferencesManager
import androidx.navigation.ActionOnlyNavDirections
import com.branelor.wmrhsd.R
import mathutils.ResourceSuccess
import mathutils.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import app.auth.AuthRepository

class TermsOfUseViewModel(
    val authRepository: AuthRepository,
    private val sharedPreferences: SharedPreferencesManager
) : NavigationViewModel() {

    private val _shouldCollapseCloseButton = MutableStateFlow(false)
    val shouldCollapseCloseButton: StateFlow<Boolean> = _shouldCollapseCloseButton

    private val _termsOfUse = MutableStateFlow("")
    val termsOfUse: StateFlow<String> = _termsOfUse

    private val _isTermsOfUseAccepted = MutableStateFlow(false)
    val isTermsOfUseAccepted: StateFlow<Boolean> = _isTermsOfUseAccepted

    private val _flow = MutableStateFlow<Any?>(null)
    val flow: StateFlow<Any?> = _flow

    /**
     * Starts observing at construction and stops when viewModelScope is cleared.
     */
    init {
        authRepository.observeSessionStatus()
            .onEach {
                _flow.value = it
            }
            .launchIn(viewModelScope)
    }

    fun acceptTerms() {
        // Old terms data is cleared, then the acceptance is recorded and saved, in that order,
        // inside one coroutine.
        viewModelScope.launch {
            sharedPreferences.clearTermsOfUseData()
            sharedPreferences.acceptTerms()
            sharedPreferences.saveTermsOfUseData()
        }
    }

    /** The service took the acceptance: keep it on this device and go on to home. */
    fun onAcceptTermsResult(result: Result<Any?>) {
        if (result is ResourceSuccess) {
            // acceptTerms only launches its coroutine, so navigation is requested without waiting
            // for the preference writes.
            acceptTerms()
            navigate(ActionOnlyNavDirections(R.id.action_termsOfUseFragment_to_nav_home))
        }
    }

    fun onAcceptTermsError(error: Throwable) {
        Timber.e(error, error.message.orEmpty())
    }
}
