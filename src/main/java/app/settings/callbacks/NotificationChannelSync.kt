package app.settings.callbacks

import app.sections.model.SchoolEntity as NotificationChannel
import com.branelor.media.settings.ui.SettingsViewModel
import com.branelor.core.ui.models.IdName as School

// Reconciles the pending channel selection with the current one: pending channels of
// the given schools that are not current yet get selected, current channels that are
// no longer pending get deselected.
suspend fun notificationChannelSync(viewModel: SettingsViewModel, subscribedSchools: List<*>) {
    val currentChannels = viewModel.currentChannels.value ?: emptyList()
    val pending = viewModel.pendingChannels.value ?: emptyList()

    // A pending channel is kept when its id equals a subscribed school's id. The break adds it at
    // most once.
    val pendingSubscribed = ArrayList<Any?>()
    for (channel in pending) {
        for (school in subscribedSchools) {
            if (channel.id == (school as School).id) {
                pendingSubscribed.add(channel)
                break
            }
        }
    }

    // Example: current {A, B} and pending-subscribed {B, C} select C and deselect A, and B is left
    // untouched.
    val toSubscribe = ArrayList<Any?>()
    for (channel in pendingSubscribed) {
        // contains compares NotificationChannel equality, not just the id.
        if (!currentChannels.contains(channel as NotificationChannel)) {
            toSubscribe.add(channel)
        }
    }
    for (channel in toSubscribe) {
        viewModel.sectionsRepository.selectSchool((channel as NotificationChannel).id, true)
    }

    val toUnsubscribe = ArrayList<Any?>()
    for (channel in currentChannels) {
        if (!pendingSubscribed.contains(channel)) {
            toUnsubscribe.add(channel)
        }
    }
    for (channel in toUnsubscribe) {
        viewModel.sectionsRepository.selectSchool((channel as NotificationChannel).id, false)
    }
}
