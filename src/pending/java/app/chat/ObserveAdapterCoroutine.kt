package app.chat

import android.view.View
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.flow.collectLatest
import app.core.a2_2
import app.core.z1_2
import mathutils.BooleanUtils

suspend fun observeAdapterCoroutine(fragment: MessagesListFragment) {
    // collectLatest cancels a still-running update when a newer load state arrives, so views
    // follow the newest state.
    fragment.adapter.f.collectLatest { loadState ->
        val isLoadStateShowing = loadState.a is a2_2
        // Both prompts share one condition, so they appear and hide together.
        fragment.binding.tvNoMessages.visibility =
            if (isLoadStateShowing && BooleanUtils.isTrue(fragment.adapter.a())
            ) View.VISIBLE else View.GONE
        fragment.binding.tvCreateMessage.visibility =
            if (isLoadStateShowing && BooleanUtils.isTrue(fragment.adapter.a())
            ) View.VISIBLE else View.GONE
        fragment.binding.wlpProgressList.visibility =
            if (loadState.a is z1_2) View.VISIBLE else View.GONE
    }

}
