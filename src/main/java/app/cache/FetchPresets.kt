/*
 * Holds one shared all-defaults FetchOptions, exposed to Java callers as a static field.
 */
package app.cache

object FetchPresets {
    @JvmField
    val defaults = FetchOptions()
}
