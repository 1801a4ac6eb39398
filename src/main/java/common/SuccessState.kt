package common

/** A loaded state and its data. */
data class SuccessState<out T>(val data: T)
