/*
 * Collects the view model's wards flow and renders each list, with collectLatest dropping a render
 * that is still running when newer data arrives.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveSelectedLambda(private val fragment: VelvoRioFragment) {

    suspend fun run() {
        fragment.viewModel.wards.collectLatest {
            RenderWardsLambda(fragment).run(it)
        }
    }
}
