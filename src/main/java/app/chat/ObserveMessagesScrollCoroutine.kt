/*
 * Runs collectMessagesList with the fragment and layout manager each time the fragment reaches
 * STARTED, and cancels it when the fragment drops below STARTED. invokeSuspend returns only once
 * the lifecycle is destroyed.
 */
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.chat.ui.MessagesListFragment

class ObserveMessagesScrollCoroutine(
    private val fragment: MessagesListFragment,
    private val manager: LinearLayoutManager
) {
    suspend fun invokeSuspend() {
        fragment.repeatOnLifecycle(
            state = Lifecycle.State.STARTED,
            block = { collectMessagesList(fragment, manager) }
        )
    }
}
