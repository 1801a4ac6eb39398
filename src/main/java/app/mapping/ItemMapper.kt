/*
 * Builds the home feed's bundle from one response by handing events and posts to their own
 * mappers, held once per instance.
 */
package app.mapping

import app.school.feed.FeedBundle
import app.school.feed.Meta
import com.branelor.app.home.provider.api.models.HomeFeedResponse
import mapper.LiveFeedMapper
import shared.EventsMapper

/** Maps the home feed response to the home feed's bundle. */
class ItemMapper {

    private val events = EventsMapper()
    private val posts = LiveFeedMapper()

    /**
     * Null lists become empty, and a missing school name or logo URL becomes empty text.
     */
    fun toFeedBundle(response: HomeFeedResponse) = FeedBundle(
        response.events.orEmpty().map(events::toEventItem),
        response.feeds.orEmpty().map(posts::toCombinedFeed),
        response.menus.orEmpty(),
        Meta(response.schoolName.orEmpty(), response.logoUrl.orEmpty())
    )
}
