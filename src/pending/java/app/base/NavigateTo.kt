package app.base

import app.nav.k0_2

data class NavigateTo(val directions: k0_2) : NavigationEvent() {
    /**
     * Prints "To" rather than the class name, e.g. To(directions=...).
     */
    override fun toString(): String = "To(directions=$directions)"
}
