/*
 * Collects the view model's class list and passes each list to ShowWardsLambda, restarting on
 * every newer emission.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

internal class ObserveWardListLambda(private val fragment: VelvoRioFragment) {

    suspend fun run() {
        fragment.viewModel.classList.collectLatest {
            ShowWardsLambda(fragment).run(it)
        }
    }
}
