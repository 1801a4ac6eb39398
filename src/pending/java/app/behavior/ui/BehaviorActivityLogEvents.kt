package app.behavior.ui

import androidx.databinding.s_2
import com.branelor.pbis.behavior.BehaviorActivityLogFragment

// Forwards the view model's events to this fragment.
internal suspend fun BehaviorActivityLogFragment.collectEvents() {
    // Suspends for as long as the event flow is collected.
    viewModel.events.collect(s_2(12, this))
}
