/*
 * Holds the URL and OkHttp client that a socket session is built from.
 */
package app.socket

import okhttp3.OkHttpClient

class SocketConfig(
    val url: String,
    val socketOkHttpClient: OkHttpClient
)
