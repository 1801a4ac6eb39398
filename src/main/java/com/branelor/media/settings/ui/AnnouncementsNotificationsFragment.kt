/*
 * Shows one switch for email announcements and keeps it in step with the view model's emailEnabled
 * flow. A tap writes the new state into the flow and passes the change to
 * NotificationToggleListener with 0. Collecting the flow while started puts the stored value back
 * on the switch.
 */
package com.branelor.media.settings.ui

import androidx.fragment.app.viewModels
import app.base.NavigationViewModel
import app.base.collectWhenStarted
import app.settings.callbacks.NotificationToggleListener
import com.branelor.wmrhsd.R
import databinding.AnnouncementsNotificationsFragmentBinding

class AnnouncementsNotificationsFragment :
    Hilt_AnnouncementsNotificationsFragment<AnnouncementsNotificationsFragmentBinding>() {

    companion object {
        const val defaultValue = 0
    }

    private val announcementsViewModel: AnnouncementsNotificationsViewModel by viewModels()

    override fun getLayoutResId(): Int {
        return R.layout.announcements_notifications_fragment
    }

    override fun getViewModel(): NavigationViewModel {
        return announcementsViewModel
    }

    override fun bindViewModel() {
        binding.viewModel = announcementsViewModel
    }

    override fun bindViews() {
        binding.apply {
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            emailAnnouncementSwitch.setOnCheckedChangeListener { button, isChecked ->
                announcementsViewModel.emailEnabled.value = isChecked
                NotificationToggleListener(0, this@AnnouncementsNotificationsFragment).onCheckedChanged(button, isChecked)
            }
            // A repeated value does not emit from a StateFlow, and setting isChecked to the state
            // it already has runs no listener, so the two directions do not loop.
            announcementsViewModel.emailEnabled.collectWhenStarted(viewLifecycleOwner) { emailAnnouncementSwitch.isChecked = it }
        }
    }
}
