package app.behavior.ui

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import app.base.BindingListAdapter
import app.base.BindingViewHolder
import app.behavior.databinding.ActivityLogListItemBinding
import app.forms.questions.ItemDiffCallback
import app.ui.model.PbisIncentiveUI
import kotlin.math.abs

class ActivityLogAdapter : BindingListAdapter<PbisIncentiveUI>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = ItemDiffCallback<PbisIncentiveUI>(6)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ActivityLogViewHolder.
        with((holder as ActivityLogViewHolder)) {
            val item = getItem(position)
            binding.activityDate.text = item.createdAt
            with(binding.activityPoints) {
                // Only the three incentive types set the points text.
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

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BindingViewHolder {
        // Inflated without attaching, since RecyclerView adds the row itself.
        val binding =
            ActivityLogListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ActivityLogViewHolder(binding)
    }
}
