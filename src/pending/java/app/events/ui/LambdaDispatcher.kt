/*
 * Runs one of many small deferred actions, chosen by the integer kind, and reads the captured
 * target where an action needs one. Because an instance is a no-argument function, it can be
 * handed to any code expecting () -> Any? and invoked later, with kind and target fixed when it is
 * built. The actions fall into groups: building paging sources and storing them on their factory,
 * UI actions on fragments and dialogs, formatting log and telemetry messages, computing the user
 * agent, device type and process start time, moving files during a migration, and making
 * iterators. Each call returns the computed value or Unit, so the caller must know which kind it
 * built in order to cast the result.
 */
package app.events.ui

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager

import clock.ClockBase

import com.branelor.media.events.ui.EventsViewModel
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.news.ui.NewsViewModel
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.media.settings.ui.SettingsFragment
import com.branelor.media.staff.ui.StaffFragment
import com.branelor.media.staff.ui.StaffViewModel
import com.branelor.pbis.behavior.BehaviorActivityLogFragment
import com.branelor.pbis.behavior.StudentOverviewFragment
import com.branelor.rooms.streams.ui.StreamsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

import com.bumptech.glide.c_2
import com.bumptech.glide.e_2

import devicetype.DeviceType

import eventspaging.EventsPagingSource

import feature.FileErrorMessage
import feature.RumFeatureScope

import featurescope.FeatureScope

import fileactions.FileMoveAction

import fileops.FileLambdas

import migration.FileCheck
import migration.FileMigration

import navigation.FragmentNavigation

import ndk.CrashReportFile

import newspaging.NewsPagingSource

import reflection.ClassContainer
import reflection.ReflectionCache

import rumevents.RumEventSink

import rumscope.ActionEvent
import rumscope.ResourceEvent
import rumscope.ViewEvent
import rumscope.ViewSession

import sdkcore.LogCategory
import sdkcore.LogLevel
import sdkcore.SdkInstance

import app.paging.staff.StaffPagingSource

import telemetry.TelemetryIdentity

import useragent.UserAgentProvider

import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Lambda

// Group of small lambda bodies: `kind` selects the body, `target` is the value it captured.
class LambdaDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : Lambda<Any?>(0), () -> Any? {
    /**
     * Casts target to the type its kind expects, so pairing a kind with a target of another type
     * throws ClassCastException. Kind 21 never reads target. Any kind without a branch, including
     * negative ones, falls through to the reflection lookup at the end.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Builds a fresh EventsPagingSource from the factory's fields and stores it as
                // currentSource before returning it, replacing any earlier source. The constructor
                // takes query before id, the reverse of the staff kind.
                val factory = (target as EventsViewModel).pagingSourceFactory
                val query = factory.query
                val id = factory.id
                val repository = factory.repository
                val config = factory.config
                val source = EventsPagingSource(repository, config, query, id)
                factory.currentSource = source
                return source
            }
            1 -> {
                val fragment = target as FormV2DetailsFragment
                // Clears the viewmodel state first, then navigates back through the fragment's nav
                // controller.
                fragment.viewModel.clearState()
                FragmentNavigation.navController(fragment).navigateBack()
                return Unit
            }
            2 -> {
                val fragment = target as NewsFragment
                // Same refresh(null) call that kind 6 makes on the staff screen.
                fragment.viewModel.refresh(null)
                return Unit
            }
            3 -> {
                // Follows the same pattern as kind 0, but NewsPagingSource takes no query, only
                // repository, config and id.
                val factory = (target as NewsViewModel).pagingSourceFactory
                val config = factory.config
                val id = factory.id
                val repository = factory.repository
                val source = NewsPagingSource(repository, config, id)
                factory.currentSource = source
                return source
            }
            4 -> {
                val fragment = target as NotificationsSettingsFragment
                // Kinds 4 and 5 run the same body on different fragments. apply() updates the
                // in-memory preferences at once and writes to disk in the background, so the flag
                // can be read right after this returns.
                val editor = fragment.viewModel.preferences.sharedPreferences.edit()
                editor.putBoolean("configure_settings_seen", true)
                editor.apply()
                return Unit
            }
            5 -> {
                val fragment = target as SettingsFragment
                val editor = fragment.viewModel.preferences.sharedPreferences.edit()
                editor.putBoolean("configure_settings_seen", true)
                editor.apply()
                return Unit
            }
            6 -> {
                (target as StaffFragment).viewModel.refresh(null)
                return Unit
            }
            7 -> {
                val factory = (target as StaffViewModel).pagingSourceFactory
                val id = factory.id
                val query = factory.query
                val repository = factory.repository
                val config = factory.config
                // Here the argument order is id then query, the reverse of the events source, so
                // copying one kind's body into the other would swap the two values.
                val source = StaffPagingSource(repository, config, id, query)
                factory.currentSource = source
                return source
            }
            // requireParentFragment throws IllegalStateException when the fragment has no parent,
            // so kinds 8 and 9 must only run while the fragment is nested.
            8 -> return (target as BehaviorActivityLogFragment).requireParentFragment()
            9 -> return (target as StudentOverviewFragment).requireParentFragment()
            10 -> {
                val fragment = target as StreamsFragment
                val sdkInt = Build.VERSION.SDK_INT
                // From API 33 the notification permission is requested at runtime through the
                // launcher. Below that, the app's notification settings screen is opened through a
                // second launcher.
                if (sdkInt >= 33) {
                    fragment.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    val intent = Intent()
                    if (sdkInt >= 26) {
                        // API 26 and up pass the package under the platform's APP_PACKAGE extra.
                        // The branch below 26 passes app_package and app_uid instead, both read
                        // from what fragment.b0() returns.
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                        intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.b0().packageName)
                    } else {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                        intent.putExtra("app_package", fragment.b0().packageName)
                        intent.putExtra("app_uid", fragment.b0().applicationInfo.uid)
                    }
                    fragment.notificationSettingsLauncher.launch(intent)
                }
                return Unit
            }
            11 -> {
                val dialog = target as SelectionBottomSheetDialog
                val viewModel = dialog.viewModel
                val list = dialog.viewModel.items.value
                // Resubmits the dialog's current items. A null value becomes an empty list, so
                // submitItems never receives null.
                viewModel.submitItems(list ?: emptyList())
                return Unit
            }
            12 -> {
                val scope = target as RumFeatureScope
                val internalLogger = scope.internalLogger
                // The result of requireSdkCore is unused, and the sink receives only the internal
                // logger.
                scope.requireSdkCore()
                return RumEventSink(internalLogger)
            }
            13 -> {
                // Message builders like this one use Locale.US, so the text does not change with
                // the device locale.
                return String.format(
                    Locale.US,
                    "Feature \"%s\" has no event receiver registered, ignoring event.",
                    (target as FeatureScope).feature.name
                )
            }
            14 -> {
                val provider = target as UserAgentProvider
                val property = System.getProperty("http.agent")
                // Keep only tabs and printable ASCII characters
                var userAgent = property?.filter { it == '\t' || (' ' <= it && it < '\u007f') } ?: ""
                // A null property yields an empty string. A value left blank after filtering, such
                // as one made only of "\n\r", also falls back to a string built from the SDK
                // version and device info.
                if (userAgent.isBlank()) {
                    val deviceInfo = provider.deviceInfo
                    val osVersion = deviceInfo.osVersion()
                    val deviceModel = deviceInfo.deviceModel()
                    val buildId = deviceInfo.buildId()
                    userAgent = "Datadog/${provider.sdkVersion} (Linux; U; Android $osVersion; $deviceModel Build/$buildId)"
                }
                return userAgent
            }
            15 -> {
                (target as CountDownLatch).countDown()
                return Unit
            }
            16 -> {
                val migration = target as FileMigration
                val mover = migration.fileMover
                val sourceDir = migration.sourceDir
                val destinationDir = migration.destinationDir
                val logger = mover.logger
                // If e_2.J reports false for sourceDir, this logs at INFO with code 8 and returns
                // true, so this case does not count as a failed migration.
                val fileOrDirectoryExists = e_2.J(sourceDir, logger)
                if (!fileOrDirectoryExists) {
                    c_2.A0(mover.logger, LogLevel.INFO, LogCategory.MAINTAINER, FileErrorMessage(sourceDir, 8), null, false, 24)
                    return true
                } else {
                    var fileMoveAllSuccessful = true
                    // Only a source that passes the IS_DIRECTORY check is moved. Any other source
                    // logs code 9 at ERROR and makes the result false.
                    if (e_2.V0(sourceDir, false, logger, FileLambdas.IS_DIRECTORY) as Boolean) {
                        // The destination is prepared before any file moves. If its first check
                        // fails, e_2.A0 is called on it, and a false result ends the migration
                        // with code 10. If the check passes but the IS_DIRECTORY check fails, code
                        // 11 ends it.
                        val innerDirectoryExists = e_2.J(destinationDir, logger)
                        if (!innerDirectoryExists) {
                            if (!e_2.A0(destinationDir, logger)) {
                                c_2.z0(
                                    mover.logger,
                                    LogLevel.ERROR,
                                    listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY),
                                    FileErrorMessage(destinationDir, 10),
                                    null,
                                    24
                                )
                                return false
                            }
                        } else {
                            if (!(e_2.V0(destinationDir, false, logger, FileLambdas.IS_DIRECTORY) as Boolean)) {
                                c_2.z0(
                                    mover.logger,
                                    LogLevel.ERROR,
                                    listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY),
                                    FileErrorMessage(destinationDir, 11),
                                    null,
                                    24
                                )
                                return false
                            }
                        }
                        // A null listing is treated as empty, so the loop runs zero times and the
                        // result stays true.
                        val filesMovedResult = e_2.r0(sourceDir, logger) ?: arrayOf<File>()
                        for (file in filesMovedResult) {
                            // Each child keeps its name under destinationDir. Files moved before a
                            // failure stay in the destination, so a false result can leave the
                            // source partly moved.
                            val moveDestination = File(destinationDir, file.name)
                            val moveSuccessful = e_2.V0(file, false, logger, FileMoveAction(15, moveDestination)) as Boolean
                            if (!moveSuccessful) {
                                // Short circuit at the first failure to move a file
                                return false
                            }
                        }
                    } else {
                        c_2.z0(
                            mover.logger,
                            LogLevel.ERROR,
                            listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY),
                            FileErrorMessage(sourceDir, 9),
                            null,
                            24
                        )
                        fileMoveAllSuccessful = false
                    }
                    return fileMoveAllSuccessful
                }
            }
            17 -> {
                val fileCheck = target as FileCheck
                // Delegates to the checker on the captured file and returns whatever it returns.
                return fileCheck.checker.check(fileCheck.file)
            }
            18 -> {
                val context = target as Context
                val systemService = context.getSystemService("uimode")
                val uiModeManager = systemService as? UiModeManager
                // TV is decided first: a UI mode type of 4, or either the leanback or the TV
                // system feature, wins over every later test.
                val isTv = if (uiModeManager != null && uiModeManager.currentModeType == 4) {
                    true
                } else {
                    val packageManager = context.packageManager
                    packageManager.hasSystemFeature("android.software.leanback") ||
                        packageManager.hasSystemFeature("com.google.android.tv")
                }
                val deviceType = if (isTv) {
                    DeviceType.TV
                } else {
                    // contains is called case-sensitively, so the model is lowercased with
                    // Locale.US first. For example, a model starting with SM-T becomes sm-t and
                    // matches. A smallest screen width of at least 800dp also gives TABLET.
                    val model = Build.MODEL.lowercase(Locale.US)
                    if (model.contains("tablet", false) || model.contains("sm-t", false) ||
                        context.resources.configuration.smallestScreenWidthDp >= 800
                    ) {
                        DeviceType.TABLET
                    } else {
                        val phoneModel = Build.MODEL.lowercase(Locale.US)
                        // A model name containing phone is mobile. Otherwise, a missing
                        // TelephonyManager or a nonzero phone type also gives MOBILE, and only a
                        // zero phone type gives OTHER.
                        val isMobile = if (phoneModel.contains("phone", false)) {
                            true
                        } else {
                            val telephonyManager = context.getSystemService("phone") as? TelephonyManager
                            telephonyManager == null || telephonyManager.phoneType != 0
                        }
                        if (isMobile) DeviceType.MOBILE else DeviceType.OTHER
                    }
                }
                return deviceType
            }
            19 -> {
                // Uses plain concatenation, so no locale applies to this message.
                return "Unable to clear the NDK crash report file: " + (target as CrashReportFile).reportFile.absolutePath
            }
            20 -> {
                return String.format(
                    Locale.US,
                    "No RumMonitor for the SDK instance with name %s found, returning no-op implementation.",
                    (target as SdkInstance).name
                )
            }
            21 -> {
                // On API 24 and up, the process start is placed on the nanoTime clock. For
                // example, elapsedRealtime of 10,000 ms and a process start at 8,000 ms give 2,000
                // ms, so 2,000,000,000 ns is subtracted from the current nanoTime. Older releases
                // use ClockBase.startNanos.
                val startNanos = if (Build.VERSION.SDK_INT >= 24) {
                    val elapsedSinceStart = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()
                    System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(elapsedSinceStart)
                } else {
                    ClockBase.startNanos
                }
                return startNanos
            }
            22 -> {
                return String.format(
                    Locale.US,
                    "Attempting to start a new session on the last known view (%s) failed because that view has been disposed. ",
                    (target as ViewSession).viewName
                )
            }
            23 -> {
                return String.format(
                    Locale.US,
                    "The computed duration for your resource: %s was 0 or negative. In order to keep the resource event we forced it to 1ns.",
                    (target as ResourceEvent).url
                )
            }
            24 -> {
                val action = target as ActionEvent
                // Type is formatted before name, matching the "(type on name)" wording.
                return String.format(
                    Locale.US,
                    "RUM Action (%s on %s) was dropped, because another action is still active for the same view",
                    action.type,
                    action.name
                )
            }
            25 -> {
                return String.format(
                    Locale.US,
                    "The computed duration for the view: %s was 0 or negative. In order to keep the view we forced it to 1ns.",
                    (target as ViewEvent).viewName
                )
            }
            26 -> {
                // The identity is formatted with %s, so its toString supplies the text.
                return String.format(
                    Locale.US,
                    "Already seen telemetry event with identity=%s, rejecting.",
                    target as TelemetryIdentity
                )
            }
            27 -> {
                // Kinds 27 and 28 return a fresh iterator over the captured array or iterable on
                // each call.
                return (target as Array<*>).iterator()
            }
            28 -> {
                return (target as Iterable<*>).iterator()
            }
            else -> return ReflectionCache.lookup((target as ClassContainer).jClass)
        }
    }
}
