/*
 * Collects the view model's rooms state and renders each value, and a newer value cancels any
 * render still in progress.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveRoomsLambda(private val fragment: VelvoRioFragment) {

    suspend fun run() {
        fragment.viewModel.roomsState.collectLatest {
            RenderRoomsStateLambda(fragment).run(it)
        }
    }
}
