package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel
import kotlinx.coroutines.flow.first
import viewmodel.ViewModelScopes

internal class LoadWardsLambda(private val viewModel: VelvoRioViewModel, private val classes: List<ClassItem>) {

    suspend fun run() {
        // Badges are read once before launching, so the launched count uses this snapshot, not
        // later updates.
        val badges = viewModel.badgesNotifier.badges.first()
        com.launchdarkly.sdk.android.i0_2.r(
            ViewModelScopes.scopeOf(
                viewModel
            ), null, 0, {
                CountBadgeTotalLambda(
                    viewModel, badges, classes
                ).run()
            }, 3
        )
    }
}
