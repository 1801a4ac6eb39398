/*
 * Backs the notification-settings screen: it exposes repository flows as LiveData and StateFlow
 * values for the screen, and writes subscription changes back through NotificationsRepository. The
 * init block starts the standing work in viewModelScope: selectedSchoolId follows the current
 * school, busyFlow clears on each notificationGroups emission, the search query resets on each
 * organization change, and busyFlowBoolean tracks schoolsFlow. updateSubscriptions is the write
 * path. It diffs the ticked items against the original ones, sends each change, and refreshes the
 * school when any update emitted. It then folds all errors into one result that carries a string
 * resource.
 */
package com.branelor.media.settings.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.branelor.wmrhsd.R
import dagger.hilt.android.lifecycle.HiltViewModel
import app.application.ApplicationRepository as SchoolAppRepository
import notifications.NotificationItem
import app.sections.SectionsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import app.notifications.NotificationsResource as ChatFlowSource
import app.notifications.NotificationsRepository
import app.notifications.mapper.NotificationMapper
import mathutils.ResourceError as ErrorResult
import mathutils.Result
import app.prefs.SharedPreferencesManager
import mathutils.ResourceSuccess as SuccessResult
import mathutils.orZero
import app.base.NavigationViewModel
import app.auth.AuthRepository

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val notificationsRepository: NotificationsRepository,
    private val schoolAppRepository: SchoolAppRepository,
    private val organizationRepository: SectionsRepository,
    private val mapper: NotificationMapper,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val authRepository: AuthRepository
) :
    NavigationViewModel() {

    private val schoolFlow = organizationRepository
        .organization.asLiveData()

    val schoolsFlow = authRepository.schools
    val loadingFlow = organizationRepository.isLoading.asLiveData()

    private val notificationsFlow = notificationsRepository.notificationTypesLiveData

    /**
     * Maps each emission of notification types through mapper.toModel with the shared preferences;
     * a null list becomes an empty list, so observers never receive null.
     */
    val schoolsLiveData = notificationsFlow
        .map {
            it?.map { item -> mapper.toModel(item, sharedPreferencesManager) } ?: listOf()
        }.asLiveData()

    val themeSettings = organizationRepository.themeSettings.asLiveData()

    // Id of the school whose notification subscriptions are edited (it follows its source only
    // while observed, so it is read through asFlow)
    val selectedSchoolId = MediatorLiveData<Long>()

    /**
     * Starts empty and is reset to an empty string on every emission of the selected organization,
     * so a query does not carry over to another school.
     */
    private val searchQuery: MutableStateFlow<String> =
        MutableStateFlow("")

    val searchQueryFlow: StateFlow<String> = searchQuery
    /**
     * True while the initial loadNotificationItems call runs; any emission of notificationGroups
     * also sets it false, whichever comes first.
     */
    private val busyFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val busyFlowCopy: StateFlow<Boolean> = busyFlow

    private val busyFlowBoolean = MutableStateFlow(false)
    val busyFlowBooleanCopy: StateFlow<Boolean> = busyFlowBoolean

    init {
        selectedSchoolId.addSource(schoolAppRepository.currentSchool.asLiveData()) { school ->
            selectedSchoolId.value = school?.id
        }
        notificationsRepository.notificationGroups
            .onEach { busyFlow.value = false }
            .launchIn(viewModelScope)
        // Collected only for what the flow does when collected; its values are not kept.
        ChatFlowSource(notificationsRepository).flow.launchIn(viewModelScope)
        organizationRepository.observeSelectedOrganization()
            .onEach { searchQuery.value = "" }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            busyFlow.value = true
            loadNotificationItems()
            busyFlow.value = false
        }
        viewModelScope.launch {
            schoolsFlow.collect { busyFlowBoolean.value = it != null }
        }
    }

    // What the screen's buttons follow: the school sends notifications; the user's chat and
    // announcement notifications are on.
    val isNotificationEnabled = schoolFlow.map { it.isNotificationsEnabled }
    /**
     * True only if some setting has service "rooms-chat" and is enabled; an empty settings list
     * gives false. The announcement flag below follows the same rule for "rooms-announcements".
     */
    val isChatNotificationEnabled = authRepository.notificationSettings
        .map { settings -> settings.any { it.service == "rooms-chat" && it.enabled } }.asLiveData()
    val isAnnouncementNotificationEnabled = authRepository.notificationSettings
        .map { settings -> settings.any { it.service == "rooms-announcements" && it.enabled } }.asLiveData()

    /** One-off requests to the screen: open the system's notification settings, ask for the permission. */
    val eventChannel = Channel<NotificationsEvent>(Channel.BUFFERED)
    val permissionChannel = Channel<Unit>(Channel.BUFFERED)

    suspend fun loadNotificationItems(): List<NotificationItem> =
        notificationsRepository.getNotificationTypes().map { mapper.toNotificationItem(it) }

    suspend fun updateSubscriptions(
        items: List<NotificationItem>,
        selectedItems: List<NotificationItem>
    ): Result<Int> {
        var shouldRefreshSchool = false
        var hasError = false
        // Items that were ticked when the sheet opened but are not ticked now, compared with
        // equals. For items [A, B] and selected [B, C], unsubscribed is [A] and subscribed below
        // is [C].
        val unsubscribed = items.filter { !selectedItems.contains(it) }
        // map is used only for its side effect: the flags are set on the caller's own objects,
        // which then carry the new state.
        unsubscribed.map { it.subscribed = false }
        val subscribed = selectedItems.filter { !items.contains(it) }
        subscribed.map { it.subscribed = true }
        val changes = mapper.mergeChanges(unsubscribed, subscribed)
        for (item in changes) {
            // Changes are sent one at a time, each flow collected to completion before the next;
            // the school id is read anew for each change, waiting until selectedSchoolId has a
            // value.
            notificationsRepository.updateSubscription(
                item.name,
                item.id.orZero(),
                selectedSchoolId.asFlow().first().orZero(),
                item.subscribed
            )
                .onEach { shouldRefreshSchool = true }
                .collect { result ->
                    if (result is ErrorResult) {
                        // An error marks the whole call as failed, but the loop still sends the
                        // remaining changes.
                        hasError = true
                    }
                }
        }
        // Set by any emission from an update, success or error, so the school is refreshed once
        // after all changes; its errors count as well.
        if (shouldRefreshSchool) {
            schoolAppRepository.refreshSelectedSchool()
                .collect { result ->
                    if (result is ErrorResult) {
                        hasError = true
                    }
                }
        }
        return if (hasError) {
            mathutils.AuthResultFailure(R.string.form_error)
        } else {
            // The success message is given only if at least one change is a subscribe; when there
            // are only unsubscribes, takeIf yields null, which goes through orZero.
            SuccessResult(
                R.string.success_notifications_subscription
                    .takeIf { changes.any { it.subscribed } }
                    .orZero()
            )
        }
    }

    val sharedPrefsManager: SharedPreferencesManager get() = sharedPreferencesManager

    /** The groups the user gets notifications of. */
    val items = notificationsRepository.notificationGroups
        .map { groups -> groups.filter { it.subscribed }.map { mapper.toNotificationItem(it) } }
        .asLiveData()

    val timeZone: StateFlow<String> get() = authRepository.timeZone

    /**
     * Builds the NavDirections inline: the action to the timezone list, with event.timeZone passed
     * under the "timeZone" key.
     */
    fun onEvent(event: app.settings.callbacks.OpenTimezonesEvent) = navigate(object : androidx.navigation.NavDirections {
        override fun getActionId() = R.id.action_notificationsSettingsFragment_to_timezoneListFragment
        override fun getArguments() = android.os.Bundle().apply { putString("timeZone", event.timeZone) }
    })

    /** Saves the sheet's choice: [items] were ticked when it opened, [selections] when it was confirmed. */
    suspend fun saveSelections(items: List<NotificationItem>, selections: List<app.model.SelectionItem>): Result<Int> =
        updateSubscriptions(items, selections.filterIsInstance<NotificationItem>())
}
