/*
 * Shows or hides the fragment's class dropdown badge view according to the flag passed to run.
 */
package velvorio

import androidx.core.view.isVisible
import com.branelor.classsectionmenu.VelvoRioFragment

internal class BadgeVisibilityLambda(private val fragment: VelvoRioFragment) {

    suspend fun run(visible: Boolean) {
        fragment.binding.vVelvoRioSelectClassDropdownBadge.isVisible = visible
    }
}
