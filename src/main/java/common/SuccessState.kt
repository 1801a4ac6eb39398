package common

/**
 * A loaded state and its data. Not a data class: each new state is a new value, so a StateFlow
 * hands on every one (e.g. the same user after another class was selected).
 */
class SuccessState<out T>(val data: T) {
    override fun toString(): String = "SuccessState(data=$data)"
}
