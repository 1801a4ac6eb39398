/*
 * Pages staff members into rows through PagingDataAdapter. Each bound row shows the name, title
 * and department, and shows the avatar through Glide or falls back to a placeholder. A tap
 * navigates to the detail sheet with the member's id and the member itself. clearSearch empties
 * the view model's search query flow.
 */
package staff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.staff.ui.StaffViewModel
import com.branelor.media.staff.ui.model.StaffMemberUI
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide

/** Rows of the staff directory; a tap opens the member's detail sheet. */
class StaffAdapter(private val viewModel: StaffViewModel) :
    PagingDataAdapter<StaffMemberUI, StaffAdapter.StaffViewHolder>(DIFF_CALLBACK) {

    class StaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.iv_staff_avatar)
        val name: TextView = view.findViewById(R.id.tv_staff_name)
        val title: TextView = view.findViewById(R.id.tv_staff_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StaffViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.staff_list_item, parent, false))

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        // getItem gives null for a row whose data has not loaded, and the row is then left as it
        // was last bound.
        val member = getItem(position) ?: return
        holder.name.text = member.fullName
        // Empty parts are dropped. For example, "Teacher" with an empty department shows
        // "Teacher", and with "Science" it shows "Teacher · Science".
        holder.title.text = listOf(member.title, member.department).filter { it.isNotEmpty() }.joinToString(" · ")
        if (member.avatar.isNotEmpty()) {
            Glide.with(holder.avatar).load(member.avatar).placeholder(R.drawable.placeholder_image).into(holder.avatar)
        } else {
            // Clearing cancels a load still pending for this recycled view, so an earlier member's
            // avatar cannot land over the placeholder.
            Glide.with(holder.avatar).clear(holder.avatar)
            holder.avatar.setImageResource(R.drawable.placeholder_image)
        }
        holder.itemView.setOnClickListener { view ->
            view.findNavController().navigate(
                R.id.action_staffFragment_to_staffDetailBottomSheet,
                Bundle().apply {
                    // The sheet receives both the id and the whole parcelable member.
                    putLong("selectedId", member.id)
                    putParcelable("staff", member)
                }
            )
        }
    }

    /** Leaves the search: the directory reloads without a query. */
    fun clearSearch() {
        viewModel.staffDataSourceFactory.searchQueryStateFlow.value = ""
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StaffMemberUI>() {
            // Rows match by id and are rebound when equals differs, so a changed member with the
            // same id updates in place.
            override fun areItemsTheSame(oldItem: StaffMemberUI, newItem: StaffMemberUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: StaffMemberUI, newItem: StaffMemberUI) = oldItem == newItem
        }
    }
}
