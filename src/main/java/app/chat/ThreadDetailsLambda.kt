/*
 * Acts as a callback whose behaviour is chosen by kind. Kind 0 takes a message and starts three
 * independent coroutines on the fragment's details view model. Kind 1 submits a list to
 * fragment.adapter, and any other kind submits it to fragment.adapter2. AttachmentUI here is an
 * import alias for MessageThreadUI.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessageThreadUI as AttachmentUI
import com.branelor.chat.ui.MessagesThreadDetailsFragment
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.launch

class ThreadDetailsLambda(private val fragment: MessagesThreadDetailsFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as MessageUI?).let { detailsItem ->
                    if (detailsItem != null) {
                        fragment.detailsViewModel.apply {
                            // Loading, observing and refreshing run as separate launches, so they
                            // proceed concurrently with no ordering between them.
                            viewModelScope.launch {
                                messageDetailsLoader(this@apply, detailsItem)
                            }
                            viewModelScope.launch {
                                messageDetailsObserver(this@apply, detailsItem)
                            }
                            viewModelScope.launch {
                                refreshThreadDetails(this@apply)
                            }
                        }
                    }
                }
            }
            1 -> {
                // This cast is unchecked, so for this kind the caller must pass a List.
                val typed: List<AttachmentUI> = p1 as List<AttachmentUI>
                fragment.adapter.run { submitList(typed) }
            }
            else -> {
                val typed: List<AttachmentUI> = p1 as List<AttachmentUI>
                fragment.adapter2.run { submitList(typed) }
            }
        }
    }
}
