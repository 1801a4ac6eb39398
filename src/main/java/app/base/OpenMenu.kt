/*
 * A single, data-free NavigationEvent; toString gives its plain name.
 */
package app.base

object OpenMenu : NavigationEvent() {
    override fun toString(): String = "OpenMenu"
}
