package mathutils

import androidx.annotation.StringRes

/**
 * The outcome of a repository call: [ResourceSuccess], [AuthResultFailure], [ResourceError] or
 * [LoadingState]. Each carries its data; Java reads it with getValue() or getData().
 */
sealed class Result<out T>(val data: T) {
    val value: T get() = data

    fun data(): T = data

    override fun toString(): String = "${javaClass.simpleName}(data=$data)"
}

class ResourceSuccess<out T>(data: T) : Result<T>(data)

/** A failed call: [code] is the HTTP status, or -1 when there was no response. */
class AuthResultFailure<out T>(data: T, val code: Int = -1, val message: String? = null) : Result<T>(data) {
    constructor(data: T, message: String?, code: Int) : this(data, code, message)

    override fun toString(): String = "AuthResultFailure(data=$data, code=$code, message=$message)"
}

/** A failure described by a string resource. */
class ResourceError(@StringRes val messageRes: Int) : Result<Int>(messageRes)

/** Work in progress; [data] is what is known so far, if anything. */
class LoadingState<out T>(data: T) : Result<T>(data)
