/*
 * Emits whether any stream item has type 3 or 4, but only while the selected class's settings are
 * enabled.
 */
package td

import classitems.ClassItem
import com.branelor.rooms.streams.ui.StreamsViewModel
import app.core.ItemList
import wd.StreamItem

private /* synthetic */ suspend fun HasStatusItemsGatedCoroutine(
        streamsViewModel: StreamsViewModel,
        items: ItemList<StreamItem>
    ) {
        streamsViewModel.loadState.emit(
            (streamsViewModel.classesRepository.selectedClass.value.content as ClassItem).settings.enabled.let {
                // Disabled settings emit false without scanning the items.
                if (!it) return@let false
                items.any { it.type == 3 || it.type == 4 }
            }
        )
    }
