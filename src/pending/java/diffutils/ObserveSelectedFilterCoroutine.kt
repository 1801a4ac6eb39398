/*
 * Passes each value of the view model's selected item flow to a collector built from the fragment.
 * When the flow is null, it returns at once.
 */
package diffutils

import com.branelor.app.home.combined.ui.CombinedFeedFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveSelectedFilterCoroutine(private val fragment: CombinedFeedFragment) {
    suspend operator fun invoke() {
        val collector = AudioAttachmentViewHolder(fragment)
        fragment.feedViewModel.selectedItemFlow?.collectLatest { collector(it) }
    }
}
