/*
 * Runs the steps after authentication in one suspend call. It rejects staff accounts and loads
 * rooms: directly for a single-school user of this organization, or per class for multi-school
 * users. It then loads user info and profile, saves the user, records the remember-me preferences,
 * either raises a login event or marks the user logged in, and finally collects user details. Each
 * flow passes through onEach, a filter for ResourceSuccess or AuthResultFailure, then first, so
 * every emission reaches its handler while the step waits for a success or failure.
 */
package app.auth.countrycode

import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.wmrhsd.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import mathutils.AuthResultFailure
import mathutils.BooleanUtils
import mathutils.ResourceSuccess

/**
 * Any exception here other than cancellation, including the rejections thrown below, is caught at the end and passed to
 * showError; a null message becomes an empty string.
 */
internal suspend fun LoginViewModel.loginAttempt(username: String) {
    try {
        if (authRepository.user.value.userType == "staff") {
            authRepository.setLoggedIn(false)
            throw IllegalStateException(getStringResource(R.string.staff_error_message))
        }
        if (!authRepository.user.value.hasMultipleSchools()) {
            // A single-school user from another organization is rejected here instead of loading
            // rooms.
            if (authRepository.user.value.organizationId == organizationId) {
                // first() throws NoSuchElementException if the flow ends without a success or
                // failure, and the catch below shows that as an error.
                roomsRepository.getRooms(null)
                    .onEach { onRoomsResult(it) }
                    .filter { it is ResourceSuccess || it is AuthResultFailure }
                    .first()
            } else {
                authRepository.setLoggedIn(false)
                throw IllegalStateException(getStringResource(R.string.you_dont_have_access_to_rooms))
            }
        } else {
            val roomsResult =
                classesRepository.getClasses()
                    .onEach { onClassesResult(it) }
                    .filter { it is ResourceSuccess || it is AuthResultFailure }
                    .map { it.data }
                    .first()
            // Rooms are requested one class at a time, and each request is awaited before the
            // next.
            roomsResult.forEach { roomList ->
                roomsRepository.getRooms(roomList.id)
                    .onEach { onClassRoomsResult(it) }
                    .filter { it is ResourceSuccess || it is AuthResultFailure }
                    .first()
            }
        }
        // flatMapLatest drops an unfinished profile load when a newer user-info result arrives.
        // firstOrNull gives null if no success or failure arrives, and then saveUser is skipped; a
        // failure still counts, so saveUser runs after it.
        classesRepository.getUserInfo()
            .onEach { onUserInfoResult(it) }
            .filter { it is ResourceSuccess || it is AuthResultFailure }
            .flatMapLatest { loadUserProfile(it) }
            .onEach { onUserProfileResult(it) }
            .filter { it is ResourceSuccess || it is AuthResultFailure }
            .firstOrNull()
            ?.let { authRepository.saveUser() }

        // Remember the username only when one was entered and remember-me is checked
        if (!username.isBlank() && BooleanUtils.orFalse(rememberMe.value)) {
            authRepository.preferences.run {
                putBoolean("remember_me", true)
                putString("remembered_email", username)
            }
        } else {
            // Any other case clears both keys so an earlier remembered email is not kept.
            authRepository.preferences.run {
                putBoolean("remember_me", false)
                putString("remembered_email", "")
            }
        }

        // Users needing action are not marked logged in here; loading stops and a success login
        // event is sent instead.
        if (BooleanUtils.orFalse(authRepository.user.value.requiresAction)) {
            isLoading.i(false)
            authRepository.loginEvent.l(ResourceSuccess(true))
        } else {
            authRepository.setLoggedIn(true)
        }

        // collect suspends until the details flow completes, so this function returns only after
        // that.
        authRepository.fetchUserDetails(authRepository.getUserId())
            .collect { onUserDetails(it) }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still cancels instead of showing an error.
        if (e is CancellationException) throw e
        showError(e.message ?: "", true)
    }
}
