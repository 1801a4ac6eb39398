/*
 * Shows paged notifications in a RecyclerView. Each row is inflated once and its three text views
 * are looked up in the holder. The row is rebound with the item's message, day and month whenever
 * Paging supplies a position.
 */
package db

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.notifications.provider.repository.models.NotificationResponse
import com.branelor.wmrhsd.R

/** The notifications feed: one row per sent notification, its date (day, month) beside it. */
class NotificationsAdapter : PagedListAdapter<NotificationResponse, NotificationsAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById(R.id.notification_message)
        val day: TextView = view.findViewById(R.id.notification_day)
        val month: TextView = view.findViewById(R.id.notification_month)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for a row not loaded yet. The row then shows blank text.
        holder.message.text = item?.message.orEmpty()
        holder.day.text = item?.day.orEmpty()
        holder.month.text = item?.month.orEmpty()
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<NotificationResponse>() {
            // Both checks use equality, so an item whose fields change counts as a different item.
            // DiffUtil removes and inserts its row instead of updating it in place.
            override fun areItemsTheSame(oldItem: NotificationResponse, newItem: NotificationResponse) = oldItem == newItem
            override fun areContentsTheSame(oldItem: NotificationResponse, newItem: NotificationResponse) = oldItem == newItem
        }
    }
}
