package com.branelor.submit.assignment

/** The state of a submission being sent: [Status.LOADING], then [Status.SUCCESS] or [Status.ERROR] with its message. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        fun <T> loading(data: T? = null) = Resource(Status.LOADING, data, null)
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String?, data: T? = null) = Resource(Status.ERROR, data, message)
    }
}
