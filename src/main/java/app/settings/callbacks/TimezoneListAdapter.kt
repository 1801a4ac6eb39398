/*
 * Feeds TimeZoneUI items into a RecyclerView. DIFF_CALLBACK compares the submitted lists, and
 * onCreateViewHolder inflates a TimezoneListItemBinding that shares the adapter's view model.
 * onBindViewHolder then puts each row's item on that binding.
 */
package app.settings.callbacks

import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import diffutils.DiffCallbackFactory
import app.timezone.TimeZoneUI
import com.branelor.media.settings.ui.TimezoneListViewModel
import databinding.TimezoneListItemBinding

class TimezoneListAdapter(val viewModel: TimezoneListViewModel) :
    BindingListAdapter<TimeZoneUI, BindingViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Only TimezoneViewHolder holders get data, and onCreateViewHolder only ever returns that
        // type.
        when (holder) {
            is TimezoneViewHolder -> {
                val item = getItem(position)
                holder.binding.item = item
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return TimezoneViewHolder(
            TimezoneListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // The view model is set once per inflated row, so when a row is recycled only its
                // item changes.
                viewModel = this@TimezoneListAdapter.viewModel
            }
        )
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = DiffCallbackFactory(4) as DiffUtil.ItemCallback<TimeZoneUI>
    }
}
