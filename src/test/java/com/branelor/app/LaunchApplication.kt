package com.branelor.app

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import com.branelor.app.application.BlackHatApplication

/**
 * The app as the launcher and the tests start it: [BlackHatApplication] on a device whose stored
 * settings point the app's configurable URLs at the server stand-in ([StandIn]). The settings are
 * written before the app's own onCreate, as they would already be on a device.
 */
class LaunchApplication : BlackHatApplication() {
    override fun onCreate() {
        // Each test's app gets its own disk threads (Room's query and transaction threads): a test that
        // ends with a transaction's resume still queued on the main looper (Robolectric drops the queue
        // between tests) leaves that thread parked for good, and the shared pool of four runs dry.
        ArchTaskExecutor.getInstance().setDelegate(DefaultTaskExecutor())
        // Material's snackbar queue is one per process, and Robolectric does not reset it between tests:
        // a snackbar left current by an earlier test (its timeout dropped with the main looper's queue)
        // would hold every later snackbar back. Each test's app starts with a new queue.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        StandIn.current?.let { server ->
            getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("auth_url", server.url("auth/"))
                .putString("base_url", server.url("api/"))
                .putString("chat_url", server.url("chat/"))
                .putString("graphql_websockets_url", server.wsUrl + "graphql")
                .putString("ws_chat_url", server.wsUrl + "cable")
                .putString("badges_url", server.url("graphql"))
                .apply { StandIn.preferences.forEach { (key, value) -> putString(key, value) } }
                .commit()
        }
        super.onCreate()
    }
}
