package com.branelor.core.ui

import androidx.annotation.StringRes

/**
 * What a documents screen shows: a spinner, a message ([messageRes], also read as [label]), the
 * not-found state, or an error.
 */
data class ViewState(
    val isLoading: Boolean = false,
    @StringRes val messageRes: Int = 0,
    val shouldShowNotFound: Boolean = false,
    val isError: Boolean = false,
) {
    @get:StringRes
    val label: Int get() = messageRes
}
