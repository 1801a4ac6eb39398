/*
 * Groups events, combined feed items, menus and school metadata into one container.
 */
package app.school.feed

class FeedBundle(
    val listEvents: List<Event>,
    val listCombined: List<CombinedFeed>,
    val listMenus: List<MenuResponse>,
    val meta: Meta
)
