/*
 * Collects show-badge values and applies each one to the badge view, cancelling an update that is
 * still running when a newer value arrives.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveBadgeLambda(private val fragment: VelvoRioFragment) {

    suspend fun run() {
        fragment.viewModel.showBadge.collectLatest { visible ->
            BadgeVisibilityLambda(fragment).run(visible)
        }
    }
}
