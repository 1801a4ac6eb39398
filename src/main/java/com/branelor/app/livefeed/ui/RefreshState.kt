package com.branelor.app.livefeed.ui

/** Loading state of a paged feed; hasMoreData says whether further pages are being fetched. */
enum class RefreshState(val hasMoreData: Boolean) {
    INITIAL_STATE(true),
    LOADING_MORE(true),
    LOADED(false),
    NO_MORE_FETCHING(false),
    FAILED(false)
}
