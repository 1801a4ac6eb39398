package app.state

import android.app.Application
import app.coroutines.DispatcherProviderImpl
import config.AppConfiguration
import kotlinx.coroutines.CoroutineScope

/** The app's [AppConfiguration]: the application, its long-lived scope and the dispatchers to use. */
class AppStateManager(
    override val application: Application,
    override val appScope: CoroutineScope,
    val dispatchers: DispatcherProviderImpl
) : AppConfiguration
