package common

import com.branelor.media.events.ui.EventsFragment
import com.google.android.material.appbar.AppBarLayout

/**
 * App bar offset listener; kind 1 (events): pull-to-refresh only works while the app bar (and the
 * calendar in it) is fully expanded, so dragging the calendar does not refresh the list.
 */
class ScrollListener(private val target: Any, private val kind: Int) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when (kind) {
            1 -> (target as EventsFragment).binding.eventsSwipeRefresh.isEnabled = verticalOffset == 0
        }
    }
}
