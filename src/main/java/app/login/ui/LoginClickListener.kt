/*
 * Handles clicks on the username and password login screen, with the behaviour chosen by the
 * action id given at construction. SCHOOL_NAME only sets the view model's password-request flag.
 * Any other id reads the entered credentials, shows loading and starts a sign-in whose results and
 * errors go to the view model.
 */
package app.login.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.auth.LoginRequest
import app.common.ResultFlow
import mathutils.LoadingState
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LoginClickListener(
    private val fragment: LoginUserPasswordFragment,
    private val actionId: Int
) : View.OnClickListener {
    companion object {
        const val SCHOOL_NAME = 0
    }

    override fun onClick(view: View) {
        when (actionId) {
            SCHOOL_NAME -> {
                fragment.viewModel.showPasswordRequested.value = true
            }
            else -> {
                val viewModel = fragment.viewModel
                val username = fragment.binding?.etUsername?.text.toString()
                val password = fragment.binding?.etPassword?.text.toString()
                viewModel.showLoading()
                val repository = viewModel.authRepository
                repository.loadingState.postValue(LoadingState(false))
                // Sign in with the entered credentials and hand the results to the view model.
                val request = LoginRequest(repository, username, password, 0)
                // The flow is collected in viewModelScope, so it keeps running after this click
                // returns and stops when that scope is cancelled. Exceptions from the request flow
                // or from onLoginResult reach onLoginError through catch.
                ResultFlow(request.resultFlow, 19)
                    .onEach { result -> viewModel.onLoginResult(username, result) }
                    .catch { viewModel.onLoginError(it) }
                    .launchIn(viewModel.viewModelScope)
            }
        }
    }
}
