package com.branelor.api.provider.socket.models

/** What a socket delivers to its listener: a [message], or the error [e] that ended it. */
data class SocketUpdate(
    val message: Message? = null,
    val e: Throwable? = null,
)
