package config

import android.app.Application
import kotlinx.coroutines.CoroutineScope

/** Application-wide configuration state the application receives by injection ([app.state.AppStateManager]). */
interface AppConfiguration {
    val application: Application
    val appScope: CoroutineScope
}
