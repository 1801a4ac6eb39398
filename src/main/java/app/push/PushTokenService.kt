package app.push

import android.provider.Settings
import app.di.BaseApplication
import app.di.DaggerComponent
import com.branelor.schools.provider.repository.models.CreateNotificationsDeviceRequestBody
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber
import notifications.api.NotificationsDeviceApi

/**
 * Firebase's push service: a new device token is synced to the auth service (AuthRepository) and
 * the device is registered with the school platform (POST v1/devices.json, the app's package as sku).
 */
class PushTokenService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        val component = (application as BaseApplication).componentManager.generatedComponent() as DaggerComponent
        component.authRepositoryProvider.get().onNewFirebaseToken(token)
        val api = component.retrofitProvider.get().create(NotificationsDeviceApi::class.java)
        val uuid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            runCatching { api.registerDevice(packageName, CreateNotificationsDeviceRequestBody(token, uuid)) }
                .onFailure { Timber.e(it, "Device registration failed") }
        }
    }
}
