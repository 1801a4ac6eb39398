/*
 * Parcelable feed entry carrying the text, author, image and source fields of one item; @Parcelize
 * supplies the Parcelable implementation, and both image lists may be null.
 */
package app.school.feed

import android.os.Parcelable
import com.branelor.app.livefeed.provider.repository.remote.models.LiveFeedImageResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class CombinedFeed(
    val id: Long,
    val title: String,
    val content: String,
    val content_text: String,
    val status: String,
    val time_ago: String,
    val author: String,
    val author_avatar: String,
    val cover_image: String,
    val link: String,
    val source: String,
    val live_feed_images: List<LiveFeedImageResponse>?,
    val gallery_images: List<String>?,
    val image_large: String
) : Parcelable
