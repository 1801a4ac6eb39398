/*
 * Takes one badge snapshot, then starts a separate coroutine that counts badges for the given
 * classes.
 */
package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel
import kotlinx.coroutines.flow.first
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LoadWardsLambda(private val viewModel: VelvoRioViewModel, private val classes: List<ClassItem>) {

    suspend fun run() {
        val badges = viewModel.badgesNotifier.badges.first()
        // run returns once this coroutine is launched, without waiting for the count to be
        // emitted, and the work is cancelled with the view model's scope.
        viewModel.viewModelScope.launch {
                CountBadgeTotalLambda(
                    viewModel, badges, classes
                ).run()
            }
    }
}
