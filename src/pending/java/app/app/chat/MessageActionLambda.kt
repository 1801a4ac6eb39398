package app.chat

import com.branelor.chat.ui.MessagesThreadFragment
import gi.u0_2

class MessageActionLambda(
  private val fragment: MessagesThreadFragment,
  private val action: ThreadItem,
  private val id: Int,
) : () -> Unit {
  override fun invoke() {
    // id 0 launches MessageActionCoroutine in the view model's scope; any other id opens the
    // message.
    when(id) {
      0 -> {
        val mvm = fragment.viewModel
        // Both branches require a MessageItem, or the cast throws.
        val message = (action as MessageItem).message
        com.launchdarkly.sdk.android.i0_2.r(u0_2.t(mvm), null, 0, MessageActionCoroutine(mvm, message, null), 3)
      }
      else -> {
        fragment.viewModel.openMessage(
          (action as MessageItem).message
        )
      }
    }
  }
}
