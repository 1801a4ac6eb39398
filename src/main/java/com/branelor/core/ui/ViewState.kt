package com.branelor.core.ui

import androidx.annotation.StringRes
import com.branelor.wmrhsd.R

/**
 * What a documents screen shows: loading, a message ([messageRes], shown by [label]) that is an
 * error or not, and whether the not-found text is shown.
 */
data class ViewState(
    val isLoading: Boolean = false,
    @StringRes val messageRes: Int = R.string.loading_progress,
    val shouldShowNotFound: Boolean = false,
    val isError: Boolean = false,
    @StringRes val label: Int = messageRes,
)
