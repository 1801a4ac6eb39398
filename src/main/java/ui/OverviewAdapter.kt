/*
 * Lists the redeemable rewards with ListAdapter, diffing each submitted list by reward id. Each
 * row shows the name, the points formatted through formatPoints, and an icon loaded with Glide.
 */
package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.RedeemableRewardUI
import app.util.formatPoints
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide

/** The rewards of the student overview; a reward the balance cannot buy yet is shown dimmed. */
class OverviewAdapter : ListAdapter<RedeemableRewardUI, OverviewAdapter.RewardViewHolder>(DIFF_CALLBACK) {

    /**
     * The holder inflates its own layout from the parent, so onCreateViewHolder only passes the
     * parent.
     */
    class RewardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.reward_list_item, parent, false)
    ) {
        val icon: ImageView = itemView.findViewById(R.id.rewardIcon)
        val name: TextView = itemView.findViewById(R.id.rewardName)
        val points: TextView = itemView.findViewById(R.id.rewardPoints)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RewardViewHolder(parent)

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        val reward = getItem(position)
        holder.name.text = reward.name
        holder.points.text = holder.itemView.context.getString(R.string.behavior_reward_points, reward.value.formatPoints())
        holder.itemView.isEnabled = reward.isEnabled
        // The row is disabled and set to half opacity together. Enabled rows are set back to full
        // opacity, because holders are recycled.
        holder.itemView.alpha = if (reward.isEnabled) 1f else 0.5f
        // The placeholder drawable shows while Glide loads the icon into the view.
        Glide.with(holder.icon).load(reward.icon).placeholder(R.drawable.ic_image).into(holder.icon)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RedeemableRewardUI>() {
            // The same id means the same reward. Full equality decides whether the row is rebound.
            override fun areItemsTheSame(oldItem: RedeemableRewardUI, newItem: RedeemableRewardUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: RedeemableRewardUI, newItem: RedeemableRewardUI) = oldItem == newItem
        }
    }
}
