/*
 * Runs the fragment's adapter observation each time it reaches STARTED and cancels it whenever it
 * drops below that state.
 */
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.chat.ui.MessagesListFragment

suspend fun repeatOnStartedLoader(fragment: MessagesListFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) { observeAdapterCoroutine(fragment) }
}
