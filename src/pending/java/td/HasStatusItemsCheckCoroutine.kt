/*
 * Emits to loadState whether any stream item has type 3 or 4.
 */
package td

import com.branelor.rooms.streams.ui.StreamsViewModel
import app.core.ItemList
import wd.StreamItem

private /* synthetic */ suspend fun HasStatusItemsCheckCoroutine(
        streamsViewModel: StreamsViewModel,
        items: ItemList<StreamItem>
    ) {
        // An empty list emits false.
        streamsViewModel.loadState.emit(
            items.any { it.type == 3 || it.type == 4 }
        )
    }
