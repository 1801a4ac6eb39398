package app.chat

import androidx.databinding.s_2
import com.branelor.chat.ui.MessagesThreadFragment

suspend fun observeThreadUpdates(fragment: MessagesThreadFragment) {
    // Events from the view model's eventFlow are handled against this fragment.
    fragment.viewModel.eventFlow.collect(s_2(7, fragment))
}
