/*
 * Collects the view model's feature state and renders each value, and a newer value cancels any
 * render still in progress.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveFilterLambda(private val fragment: VelvoRioFragment) {

    suspend fun run() {
        fragment.viewModel.featureState.collectLatest {
            RenderFeatureStateLambda(fragment).run(it)
        }
    }
}
