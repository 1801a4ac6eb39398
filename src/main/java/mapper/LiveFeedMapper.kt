/*
 * Converts a feed API post into the CombinedFeed row model, replacing each missing text with ""
 * and a missing id with 0.
 */
package mapper

import app.school.feed.CombinedFeed
import com.branelor.app.home.provider.api.models.CombinedFeedResponse

/** Maps feed posts of the feed APIs to feed rows. */
class LiveFeedMapper {

    /**
     * The two image lists pass through unchanged and may still be null; bindFeedRow copes with a
     * null live_feed_images by showing no image.
     */
    fun toCombinedFeed(response: CombinedFeedResponse) = CombinedFeed(
        id = response.id ?: 0L,
        title = response.title.orEmpty(),
        content = response.content.orEmpty(),
        content_text = response.content_text.orEmpty(),
        status = response.status.orEmpty(),
        time_ago = response.time_ago.orEmpty(),
        author = response.author.orEmpty(),
        author_avatar = response.author_avatar.orEmpty(),
        cover_image = response.cover_image.orEmpty(),
        link = response.link.orEmpty(),
        source = response.source.orEmpty(),
        live_feed_images = response.live_feed_images,
        gallery_images = response.gallery_images,
        image_large = response.image_large.orEmpty()
    )
}
