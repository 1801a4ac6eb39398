package util

/** Joins a message and a value into one text. */
object HashCombiner {
    @JvmStatic
    fun concat(text: String, value: Any?): String = text + value
}
