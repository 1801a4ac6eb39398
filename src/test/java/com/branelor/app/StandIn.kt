package com.branelor.app

import java.io.File
import stubs.StubServer

/** The server stand-in the app is started against, and extra settings a run stores before start. */
object StandIn {
    @Volatile
    var current: StubServer? = null

    val preferences = LinkedHashMap<String, String>()

    fun start(dataFile: File): StubServer = StubServer(dataFile).start().startTls().also { current = it }

    fun stop() {
        current?.shutdown()
        current = null
        preferences.clear()
    }
}
