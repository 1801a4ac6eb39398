/*
 * Emits an "Enter Groups" flag set to false into the shared menu state.
 */
package app.base

import com.branelor.core.ui.SharedMenuViewModel
import mathutils.FlagValue

suspend fun enterGroups(receiver: SharedMenuViewModel) {
    receiver.menuState.emit(FlagValue("Enter Groups", false))
}
