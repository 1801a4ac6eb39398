package com.branelor.api.provider.socket

/** The socket was closed or dropped while the app still listened to it. */
class SocketAbortedException(message: String = "Socket connection aborted") : Exception(message)
