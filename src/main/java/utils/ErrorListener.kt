package utils

/** Told of an error with its message. */
fun interface ErrorListener {
    fun onError(message: String)
}
