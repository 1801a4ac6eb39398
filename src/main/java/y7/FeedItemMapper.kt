package y7

import app.model.SelectionItem

/** Maps a feed filter to a choice of the filter sheet. */
class FeedItemMapper {

    fun toSelectionItem(name: String, id: Long): SelectionItem = SelectionItem(name, id)
}
