package velvorio

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.wmrhsd.R
import kotlinx.coroutines.launch

class VelvoRioClickListener(
    private val fragment: VelvoRioFragment,
    private val type: Int,
) : View.OnClickListener {
    // 0 toggles the class selector, 1 reloads the selected tab, anything else opens the settings
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Passes the inverse of the toggle's current checked state, so each click flips
                // the selector.
                fragment.updateClassSelector(!fragment.binding.classSelectorToggle.isChecked)
            }
            1 -> {
                val viewModel = fragment.viewModel
                // Reloads the tab that is already selected, then signals navigation once the
                // reload call returns.
                // emit suspends, so it runs in the view model's scope and ends only when that
                // scope is cancelled.
                viewModel.viewModelScope.launch {
                    viewModel.classesRepository.loadTab(
                        viewModel.classesRepository.selectedTab
                    )
                    viewModel.navigationChannel.emit(Unit)
                }
            }
            else -> {
                // launchSingleTop stops repeated clicks from stacking several copies of the
                // settings destination.
                fragment.findNavController()
                    .navigate(
                        R.id.settings_nav_graph,
                        null,
                        navOptions { launchSingleTop = true },
                        null
                    )
            }
        }
    }
}
