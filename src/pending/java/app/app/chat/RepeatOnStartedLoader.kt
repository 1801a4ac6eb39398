package app.chat

import androidx.lifecycle.c0_2
import com.branelor.chat.ui.MessagesListFragment
import com.bumptech.glide.e_2

suspend fun repeatOnStartedLoader(fragment: MessagesListFragment) {
    // ObserveAdapterCoroutine is passed with the STARTED lifecycle state of the fragment.
    e_2.N0(fragment, c0_2.STARTED, ObserveAdapterCoroutine(fragment, null))
}
