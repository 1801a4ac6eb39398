/*
 * On a successful resource, registers the device for notifications when the
 * new_notification_device preference is true, which is its default when unset; any other result
 * does nothing.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import mathutils.ResourceSuccess
import mathutils.Result
import user.UserInfo

suspend fun notificationPermissionSuspend(
  resource: Result<*>,
  model: MainActivityViewModel,
  deviceId: UserInfo,
) {
  if (resource is ResourceSuccess<*>) {
    resource.data()
    if (model.sharedPreferencesManager.preferences.getBoolean("new_notification_device", true)) {
      MainActivityViewModel.registerNotificationDevice(
        model,
        deviceId,
      )
    }
  }
}
