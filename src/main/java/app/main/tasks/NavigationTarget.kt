/*
 * Common type of the destinations that push content maps to, each exposing a route string.
 */
package app.main.tasks

abstract class NavigationTarget {
    abstract val route: String
}
