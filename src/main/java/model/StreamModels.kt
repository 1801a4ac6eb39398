package model

import streammodels.StreamItem

/** The class stream's filter tabs (the stream's list types: brivelio's StreamListType). */
enum class StreamFilter {
    ALL_POSTS,
    ANNOUNCEMENTS,
    CLASSWORK,
}

/** A shown announcement waiting to be reported as seen; [id] is its place in the list. */
data class PendingStream(val id: Int, val announcement: StreamItem)
