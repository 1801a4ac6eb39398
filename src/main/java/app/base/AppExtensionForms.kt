package app.base

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

// The other call forms of the helpers in AppExtensionsKt.kt, as their callers write them.

fun <T> collectWhenStarted(flow: Flow<T>, lifecycleOwner: LifecycleOwner, observer: suspend (T) -> Unit) =
    flow.collectWhenStarted(lifecycleOwner, observer)

/** Collects for as long as [lifecycleOwner] lives (not only while started), e.g. one-off screen events. */
fun <T> Flow<T>.collectIn(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    lifecycleOwner.lifecycleScope.launch { collect { action(it) } }

fun View.showSnackbar(message: String, isError: Boolean = false) = showSnackbar(this, message, isError)

fun View.showSnackbar(@StringRes message: Int, isError: Boolean = false) = showSnackbarRes(this, message, isError)

fun View.showSnackbarRes(@StringRes message: Int, isError: Boolean = false) = showSnackbarRes(this, message, isError)

fun View.showMessage(@StringRes message: Int, isError: Boolean = false) = showSnackbarRes(this, message, isError)

fun showSnackbarMessage(view: View, message: String, isError: Boolean = false) = showSnackbar(view, message, isError)

@JvmName("showConfirmDialogFor")
fun showConfirmDialog(context: Context, @StringRes title: Int, @StringRes message: Int, acceptAction: () -> Unit) =
    context.showConfirmDialog(title, message, acceptAction)

@JvmName("resolveThemeColorOf")
fun resolveThemeColor(context: Context, @AttrRes color: Int): Int = context.resolveThemeColor(color)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View, editTextRef: View?) = view.hideKeyboard(editTextRef)

// The notification checks under the names their callers use: all are areAllNotificationChannelsEnabled.

fun hasNotificationPermission(manager: NotificationManagerCompat): Boolean = manager.areAllNotificationChannelsEnabled()

fun notificationsAllowed(manager: NotificationManagerCompat): Boolean = manager.areAllNotificationChannelsEnabled()

fun areNotificationsEnabled(manager: NotificationManagerCompat): Boolean = manager.areAllNotificationChannelsEnabled()

fun isAppNotificationEnabled(manager: NotificationManagerCompat): Boolean = manager.areAllNotificationChannelsEnabled()

/** A service date (UTC unless [isUtcFormat] is false) as a day, in dateOnlyPattern. */
fun formatDate(date: String?, isUtcFormat: Boolean): String = date.orEmpty().formatDateTime(true, isUtcFormat)

/** A service date (UTC) as a time of day, in timePattern. */
fun formatTime(date: String?): String = if (date.isNullOrEmpty()) "" else date.formatToDatePattern()

@JvmName("formatTimeOf")
fun String?.formatTime(): String = formatTime(this)
