/*
 * Kind 0 forwards ClassInfo values with positive ids while rooms is unselected and media is
 * enabled. Any other kind forwards Section values while rooms is both selected and enabled.
 */
package app.main.tasks

import classes.ClassInfo
import com.branelor.app.main.activity.MainActivityViewModel
import kotlinx.coroutines.flow.FlowCollector
import sections.Section

// Passes values on to the downstream collector only while the view model's flags allow it
class FilteredFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MainActivityViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                if ((value as ClassInfo).id > 0L && !viewModel.isRoomsSelected.value && viewModel.isMediaEnabled.value) {
                    downstream.emit(value)
                }
            }

            else -> {
                // The cast throws ClassCastException for a non-Section value, even when the flags
                // would drop it.
                value as Section
                if (viewModel.isRoomsSelected.value && viewModel.isRoomsEnabled.value) {
                    downstream.emit(value)
                }
            }
        }
    }
}
