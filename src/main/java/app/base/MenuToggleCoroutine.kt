/*
 * Sets the drawer-open state and then the visibility, skipping both when the drawer already
 * matches the value.
 */
package app.base

import com.branelor.core.ui.SharedMenuViewModel

suspend fun toggleMenu(receiver: SharedMenuViewModel, value: Boolean) {
    if(receiver.drawerOpenState.value == value) return
    receiver.drawerOpenState.emit(value)
    receiver.visibilityState.value = value
}
