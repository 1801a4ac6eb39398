package androidx.fragment.app

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.news.ui.NewsFragment

/**
 * App pull-to-refresh listener (merged by the shrinker into this package); kind picks the screen:
 * 6 reloads the events list, 7 the news list. The spinner then follows the list's load state.
 */
class SwipeRefreshListener(private val kind: Int, private val swipeRefresh: SwipeRefreshLayout, private val target: Any) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (kind) {
            6 -> (target as EventsFragment).adapter.refresh()
            7 -> {
                (target as NewsFragment).newsAdapter.refresh()
                swipeRefresh.isRefreshing = false
            }
        }
    }
}
