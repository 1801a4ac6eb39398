package mathutils

/**
 * A value handed once to whoever reads it: an event sent through LiveData or a StateFlow.
 * [flag] is the second field of the pair; screens that keep a value and a "close the bottom sheet"
 * hint read it as [shouldCloseBottomSheet].
 */
open class FlagValue<out T>(val content: T, val flag: Boolean = false) {

    val value: T get() = content

    val shouldCloseBottomSheet: Boolean get() = flag

    var hasBeenHandled = false
        private set

    /** Returns the content the first time only; later calls give null. */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    /** Returns the content even if it has already been handled. */
    fun peekContent(): T = content

    fun content(): T = content

    override fun toString(): String = "FlagValue(content=$content, flag=$flag)"
}
