/*
 * Feeds paged events into the list: each row is inflated from the item layout and bound to its
 * event and the shared view model. A row tap selects that event in the view model, and each of the
 * three buttons builds an EventsFragmentHandler of the matching type and invokes it with the
 * event. The owning EventsFragment is looked up from the RecyclerView at bind time.
 */
package app.events.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.findFragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.events.model.EventItem
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.events.ui.EventsViewModel
import com.branelor.wmrhsd.R

class EventsAdapter(
    private val viewModel: EventsViewModel,
    private val recyclerView: RecyclerView,
): PagingDataAdapter<EventItem, EventViewHolder>(
    diffCallback = DIFF_CALLBACK
) {
    companion object {
        /**
         * Rows with equal ids count as the same item and are rebound only when the items stop
         * being equal.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EventItem>() {
            override fun areItemsTheSame(oldItem: EventItem, newItem: EventItem) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: EventItem, newItem: EventItem) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.events_list_item, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and the holder then keeps
        // whatever it was last bound to.
        getItem(position)?.let { item ->
            with(holder) {
                binding.apply {
                    event = item
                    vm = viewModel
                }
                itemView.setOnClickListener {
                    viewModel.selectEventById(item.id)
                }
                // The event's actions: directions, share, add to the device calendar.
                val fragment = recyclerView.findFragment<EventsFragment>()
                binding.btnEventLocation.setOnClickListener { EventsFragmentHandler(fragment, EventsFragmentHandler.LOCATION)(item) }
                binding.btnEventShare.setOnClickListener { EventsFragmentHandler(fragment, EventsFragmentHandler.SHARE)(item) }
                binding.btnEventCalendar.setOnClickListener { EventsFragmentHandler(fragment, EventsFragmentHandler.APP_CALENDAR)(item) }
            }
        }
    }
}
