package app.behavior.ui

import androidx.databinding.AppFlowCollector
import com.branelor.pbis.behavior.BehaviorActivityLogFragment

// Forwards the view model's events to this fragment.
internal suspend fun BehaviorActivityLogFragment.collectEvents() {
    // Suspends for as long as the event flow is collected.
    viewModel.events.collect(AppFlowCollector(12, this))
}
