package app.binding

import androidx.lifecycle.viewModelScope
import com.branelor.app.main.activity.MainActivity
import com.branelor.classes.menu.SelectWardClassFragment
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import ui.model.ClassMenuUi
import ui.model.WardUi

// SelectWardClassFragment callbacks:
// kind 0 => a class was selected (ClassMenuUi)
// any other kind => a ward was selected (WardUi)
public final class SelectWardClassLambda(
    public val fragment: SelectWardClassFragment,
    public val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?): Unit = when (kind) {
        0 -> {
            val classMenu = value as ClassMenuUi
            val model = fragment.viewModel
            // launch returns at once, so openVelvoRio runs before postClass finishes.
            model.viewModelScope.launch { postClass(model, classMenu) }
            // The listener must be a MainActivity, or the cast throws ClassCastException.
            val selectWardClassListener = fragment.selectWardClassListener
            (selectWardClassListener as MainActivity).openVelvoRio()
        }
        else -> {
            val ward = value as WardUi
            val model = fragment.viewModel
            model.viewModelScope.launch { loadWardClasses(model, ward) }
            // This runs without waiting for loadWardClasses to publish the ward's classes.
            fragment.showClassSelection()
        }
    }
}
