/*
 * Shows one switch for chat email notifications, tied to the view model's chatEmailEnabled flow in
 * both directions. A tap stores the new state in the flow and passes the change to
 * NotificationToggleListener with 1. Collecting the flow while started puts the stored value back
 * on the switch.
 */
package com.branelor.media.settings.ui

import androidx.fragment.app.viewModels
import app.base.NavigationViewModel
import app.base.collectWhenStarted
import app.settings.callbacks.NotificationToggleListener
import com.branelor.wmrhsd.R
import databinding.MessagesNotificationsFragmentBinding

class MessagesNotificationsFragment : Hilt_MessagesNotificationsFragment<MessagesNotificationsFragmentBinding>() {

    companion object {
        const val defaultValue = 0
    }

    private val messagesViewModel: MessagesNotificationsViewModel by viewModels()

    override fun getLayoutResId(): Int {
        return R.layout.messages_notifications_fragment
    }

    override fun getViewModel(): NavigationViewModel {
        return messagesViewModel
    }

    override fun bindViewModel() {
        binding.viewModel = messagesViewModel
    }

    override fun bindViews() {
        binding.apply {
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            emailMessageSwitch.setOnCheckedChangeListener { button, isChecked ->
                messagesViewModel.chatEmailEnabled.value = isChecked
                NotificationToggleListener(1, this@MessagesNotificationsFragment).onCheckedChanged(button, isChecked)
            }
            // A StateFlow does not emit a repeated value, and setting isChecked to its current
            // state runs no listener, so a tap does not loop back through here.
            messagesViewModel.chatEmailEnabled.collectWhenStarted(viewLifecycleOwner) { emailMessageSwitch.isChecked = it }
        }
    }
}
