package com.branelor.app.home.ui

import app.school.feed.FeedBundle
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result

/** What the home screen shows of a school: its name and logo, next events, latest posts, menus. */
data class HomeFeed(val bundle: FeedBundle) {
    val schoolName: String get() = bundle.meta.schoolName
    val logoUrl: String get() = bundle.meta.logoUrl

    /** "What happened today": the latest post, if any. */
    val tweet: Tweet? get() = bundle.listCombined.firstOrNull()?.let { Tweet(it.title, it.time_ago) }
}

/** The latest post of the school, shown at the top of the home screen. */
data class Tweet(val text: String, val timeAgo: String)

/** A home feed load: loading, the feed, or a failure with its message. */
sealed class Fetched {
    class Loading : Fetched()
    data class Success(val data: HomeFeed) : Fetched()
    data class Error(val message: String?) : Fetched()
}

/** The home feed request's result as the home screen's state. */
fun Result<FeedBundle?>.mapToLiveData(): Fetched = when (this) {
    is ResourceSuccess -> data?.let { Fetched.Success(HomeFeed(it)) } ?: Fetched.Error(null)
    is AuthResultFailure -> Fetched.Error(message)
    else -> Fetched.Loading()
}
