/*
 * Click action for a message row. Id 0 runs MessageActionCoroutine in the view model's scope, and
 * any other id opens the message.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MessageActionLambda(
  private val fragment: MessagesThreadFragment,
  private val action: ThreadItem,
  private val id: Int,
) : () -> Unit {
  override fun invoke() {
    when(id) {
      0 -> {
        val mvm = fragment.viewModel
        // The row action must be a MessageItem, or the cast throws here.
        val message = (action as MessageItem).message
        mvm.viewModelScope.launch { MessageActionCoroutine(mvm, message) }
      }
      else -> {
        fragment.viewModel.openMessage(
          (action as MessageItem).message
        )
      }
    }
  }
}
