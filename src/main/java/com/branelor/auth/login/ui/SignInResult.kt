package com.branelor.auth.login.ui

import com.branelor.auth.provider.repository.models.SessionDTO

/**
 * The outcome of opening a session. A success carries the service's answer ([receivedToken] says
 * whether terms must be shown, [loginData] the rooms assignment) and whether the terms were
 * already shown on this device; an error says whether the stored session must be cleared.
 */
sealed class SignInResult {
    class Success(
        val receivedToken: SessionDTO,
        val displayTerms: Boolean,
        val loginData: SessionDTO?
    ) : SignInResult()

    class Error(
        val networkError: NetworkError,
        val clearSessionCache: Boolean
    ) : SignInResult()
}

/** A failed call: the HTTP status (-1 without a response) and the service's message. */
class NetworkError(val code: Int, private val text: String?) {
    fun getMessage(): String = text.orEmpty()
}
