package com.branelor.app.application

import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import app.di.BaseApplication
import app.manager.ManagerFunctions
import app.state.SessionState
import config.AppConfiguration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * The application: [BaseApplication] (its Hilt base) injects these fields from the singleton
 * component before [onCreate] runs; WorkManager builds the app's workers through [workerFactory].
 */
@HiltAndroidApp
open class BlackHatApplication : BaseApplication(), Configuration.Provider {

    /** The logging HTTP client (the DI's first binding, shared with the websockets). */
    @Inject
    lateinit var optionClickCallback: OkHttpClient

    @Inject
    lateinit var sessionState: SessionState

    @Inject
    lateinit var managerFunctions: ManagerFunctions

    @Inject
    lateinit var lifecycleObserver: AppLifecycleObserver

    @Inject
    lateinit var applicationScope: CoroutineScope

    @Inject
    lateinit var appConfiguration: AppConfiguration

    /** The app's SKU. */
    @Inject
    lateinit var stringValue: String

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
