/*
 * A data class with one string field, fake, empty by default.
 */
package io.files

data class EventMeta(
    val fake: String = ""
)
