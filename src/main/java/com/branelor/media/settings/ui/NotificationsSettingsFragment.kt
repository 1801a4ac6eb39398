/*
 * Runs the notification settings screen. The chat and announcement buttons ask for the
 * notification permission, and a refusal opens the system page for this app's notifications.
 * LiveData from NotificationsViewModel enables both buttons and selects the chat one, while two
 * channel flows let the view model open system settings or ask for the permission. The groups and
 * time zone rows go to NotificationsClickListener. showNotificationGroups loads the groups into a
 * selection sheet and sends its changes to handleNotificationsSelection.
 */
package com.branelor.media.settings.ui

import android.Manifest
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import databinding.NotificationsSettingsFragmentBinding
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import settingsstore.SettingsStore
import app.settings.callbacks.NotificationsClickListener
import app.settings.callbacks.NotificationsSettingsLambda
import app.settings.callbacks.handleNotificationsSelection

class NotificationsSettingsFragment :
    Hilt_NotificationsSettingsFragment<NotificationsSettingsFragmentBinding>() {

    companion object {
        const val defaultResult = 0

        /**
         * Exposes a given fragment's binding to code outside the class.
         */
        fun bindingOf(fragment: NotificationsSettingsFragment): NotificationsSettingsFragmentBinding = fragment.binding
    }

    lateinit var settingsStore: SettingsStore

    val notificationsViewModel: NotificationsViewModel by viewModels()

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * result API requires; a denial opens the app's notification settings instead.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) openNotificationSettings()
    }

    /**
     * Its result is ignored; it only starts the system settings screen.
     */
    val dialogLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun getLayoutResId(): Int {
        return R.layout.notifications_settings_fragment
    }

    override fun getViewModel(): NavigationViewModel {
        return notificationsViewModel
    }

    override fun bindViewModel() {
        binding.viewModel = notificationsViewModel
    }

    override fun bindViews() {
        binding.viewModel = notificationsViewModel

        // Both buttons stay disabled while notifications as a whole are off.
        notificationsViewModel.isNotificationEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.chatNotificationsButton.isEnabled = enabled
            binding.announcementNotificationsButton.isEnabled = enabled
        }

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        notificationsViewModel.isChatNotificationEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.chatNotificationsButton.isSelected = enabled
        }

        binding.chatNotificationsButton.setOnClickListener {
            permissionLauncher.launch(
                Manifest.permission.POST_NOTIFICATIONS
            )
        }

        binding.announcementNotificationsButton.setOnClickListener {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        notificationsViewModel.isAnnouncementNotificationEnabled.observe(viewLifecycleOwner) { }

        // The callbacks design's rows: the groups (with their count) and the time zone; the instruction once
        binding.groupsLayout.setOnClickListener(NotificationsClickListener(this, 1))
        binding.timeZoneLayout.setOnClickListener(NotificationsClickListener(this, 2))
        // Every new items list goes through NotificationsSettingsLambda with 1, the same class
        // that gets 0 for the one-time call below.
        notificationsViewModel.items.observe(viewLifecycleOwner) { NotificationsSettingsLambda(this, 1)(it) }
        // Posted: the instruction dialog cannot open inside the fragment transaction
        viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
            // LiveData.value reads the value at this moment and is null if nothing has been set
            // yet.
            NotificationsSettingsLambda(this@NotificationsSettingsFragment, 0)(notificationsViewModel.isNotificationEnabled.value)
        }

        // receiveAsFlow hands each event to a single collector, so each event is consumed once.
        // This runs in the view's lifecycleScope, so it ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            notificationsViewModel.eventChannel
                .receiveAsFlow()
                .collect { event ->
                    if (event == NotificationsEvent.OpenSystemSettings) openNotificationSettings()
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            notificationsViewModel.permissionChannel
                .receiveAsFlow()
                .collect {
                    // Each item from the channel starts the same permission request as the
                    // buttons, so a refusal here also opens system settings.
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
        }
    }

    val permissionsManager = com.branelor.core.ui.PermissionsManager(this)

    /** The school's notification groups in a sheet, the subscribed ones ticked; the save goes to the server. */
    fun showNotificationGroups() {
        // Loading suspends, so the sheet opens only after the items arrive, and the view-bound
        // scope cancels the load if the view goes away first.
        viewLifecycleOwner.lifecycleScope.launch {
            val items = notificationsViewModel.loadNotificationItems()
            val dialog = com.branelor.selectionbottomdialog.SelectionBottomSheetDialog.newInstance(
                parentFragmentManager,
                getString(R.string.push_notifications_get),
                items.toTypedArray(),
                items.filter { it.subscribed }.toTypedArray()
            )
            // Each change starts its own coroutine in the view's scope, so the suspending save can
            // run and is cancelled together with the view.
            dialog.onSelectionChanged = { opened: List<com.branelor.core.ui.models.IdName>, selected: List<com.branelor.core.ui.models.IdName> ->
                viewLifecycleOwner.lifecycleScope.launch {
                    @Suppress("UNCHECKED_CAST")
                    handleNotificationsSelection(opened as List<notifications.NotificationItem>, selected, dialog)
                }
            }
        }
    }

    /**
     * Opens the system page for this app's notifications, named by its package; it is reached on a
     * permission refusal and on the OpenSystemSettings event.
     */
    fun openNotificationSettings() {
        lifecycleScope.launch {
            // Uses the fragment's lifecycleScope, not the view's, so it is tied to the fragment's
            // lifetime.
            dialogLauncher.launch(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            )
        }
    }
}
