/*
 * Collects the view model's app state flow until it ends or the calling coroutine is cancelled,
 * passing each Boolean to a single VisibilityCollector.
 */
package diffutils

import com.branelor.app.home.combined.ui.CombinedFeedFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveFilterFlowCoroutine(private val fragment: CombinedFeedFragment) {
    suspend operator fun invoke() {
        val collector = VisibilityCollector(fragment)
        fragment.feedViewModel.schoolAppState.collectLatest { collector(it) }
    }
}
