/*
 * Wraps NavDirections as the event that handleEvent turns into a navigate call.
 */
package app.base

import androidx.navigation.NavDirections

data class NavigateTo(val directions: NavDirections) : NavigationEvent() {
    override fun toString(): String = "To(directions=$directions)"
}
