/*
 * Handles a menu click according to kind. Kind 0 treats the fragment as the messages thread screen
 * and navigates to thread details for the selected thread, passing an empty id when none is
 * selected.
 */
package app.chat

import android.view.MenuItem
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.MessagesThreadFragmentDirections
import com.branelor.core.ui.BaseFragmentVM

// kind picks which fragment's menu action is handled
class ThreadMenuItemClickListener(
    private val fragment: BaseFragmentVM<*>,
    private val kind: Int
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val threadFragment = fragment as MessagesThreadFragment
                threadFragment.viewModel.navigate(
                    MessagesThreadFragmentDirections.actionMessagesThreadFragmentToChatThreadDetailsFragment(
                        threadFragment.viewModel.selectedThread.value?.id ?: ""
                    )
                )
            }
        }
        // The click is reported as consumed for every kind, even one with no action.
        return true
    }
}
