/*
 * Suspends while feeding the thread view model's event flow into an AppFlowCollector until
 * cancelled or the flow ends.
 */
package app.chat

import androidx.databinding.AppFlowCollector
import com.branelor.chat.ui.MessagesThreadFragment

suspend fun observeThreadUpdates(fragment: MessagesThreadFragment) {
    fragment.viewModel.eventFlow.collect(AppFlowCollector(7, fragment))
}
