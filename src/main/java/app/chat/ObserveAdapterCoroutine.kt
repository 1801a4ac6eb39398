/*
 * Collects the paging adapter's load states and shows the two empty-list texts only when refresh
 * has finished with zero items, and the progress view only while refresh is loading.
 */
package app.chat

import android.view.View
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.flow.collectLatest
import androidx.paging.LoadState
import mathutils.BooleanUtils

suspend fun observeAdapterCoroutine(fragment: MessagesListFragment) {
    fragment.adapter.loadStateFlow.collectLatest { loadState ->
        val isLoadStateShowing = loadState.refresh is LoadState.NotLoading
        fragment.binding.tvNoMessages.visibility =
            if (isLoadStateShowing && BooleanUtils.isTrue(fragment.adapter.itemCount == 0)
            ) View.VISIBLE else View.GONE
        fragment.binding.tvCreateMessage.visibility =
            if (isLoadStateShowing && BooleanUtils.isTrue(fragment.adapter.itemCount == 0)
            ) View.VISIBLE else View.GONE
        fragment.binding.wlpProgressList.visibility =
            if (loadState.refresh is LoadState.Loading) View.VISIBLE else View.GONE
    }

}
