/*
 * Shows a list of PbisIncentiveUI entries as activity log rows. onCreateBindingViewHolder inflates
 * one ActivityLogListItemBinding per row and wraps it in an ActivityLogViewHolder.
 * onBindViewHolder then fills that row's date, points text and title from the item at its
 * position, while DIFF_CALLBACK decides which rows change when a new list is submitted.
 */
package app.behavior.ui

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import androidx.recyclerview.widget.DiffUtil
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import app.behavior.databinding.ActivityLogListItemBinding
import diffutils.DiffCallbackFactory
import app.ui.model.PbisIncentiveUI
import kotlin.math.abs

class ActivityLogAdapter : BindingListAdapter<PbisIncentiveUI, BindingViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * The factory result is cast without a check to an item callback for PbisIncentiveUI, so
         * the warning is suppressed here.
         */
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = DiffCallbackFactory(6) as DiffUtil.ItemCallback<PbisIncentiveUI>
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // This cast holds because onCreateBindingViewHolder only ever returns an
        // ActivityLogViewHolder, and any other holder type would throw ClassCastException.
        with((holder as ActivityLogViewHolder)) {
            val item = getItem(position)
            binding.activityDate.text = item.createdAt
            with(binding.activityPoints) {
                // Negative and reward entries pass abs(item.value), so a value of -3 is shown as 3
                // in its string. For any other type the points text is not set here.
                when (item.type) {
                    "INCENTIVE_POSITIVE" -> text = String.format(
                        context.getString(R.string.positive_incentive_text_log, item.value)
                    )

                    "INCENTIVE_NEGATIVE" -> text = String.format(
                        context.getString(R.string.negative_incentive_text_log, abs(item.value))
                    )

                    "INCENTIVE_REWARD" -> text = String.format(
                        context.getString(R.string.rewards_incentive_text_log, abs(item.value))
                    )
                }
            }

            binding.activityTitle.text = item.title
        }
    }

    override fun onCreateBindingViewHolder(parent: RecyclerView, viewType: Int): BindingViewHolder {
        val binding =
            ActivityLogListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ActivityLogViewHolder(binding)
    }
}
