/*
 * Emits whether any item, allowing nulls, has type 3 or 4; null items never match.
 */
package td

import com.branelor.rooms.streams.ui.StreamsViewModel
import app.core.ItemList
import wd.StreamItem

suspend fun HasStatusItemsCoroutine(
    streamsViewModel: StreamsViewModel,
    items: ItemList<StreamItem?>
) {
    streamsViewModel.loadState.emit(
        items.any { it?.type == 3 || it?.type == 4 }
    )
}
