/*
 * Shows a mixed list of one ClassInfo row and Teacher rows, each with a title and a subtitle.
 * getItemViewType picks the row type, onCreateViewHolder inflates the matching layout into one
 * shared holder type, and onBindViewHolder fills it. DIFF lets ListAdapter match rows by type and
 * id when a new list is submitted.
 */
package classinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branelor.rooms.classinfo.ui.ClassInfoViewModel
import com.branelor.wmrhsd.R

/**
 * The class-info list: the class's details ([ClassInfo]) first, then one row a [Teacher].
 */
class ClassInfoAdapter(val viewModel: ClassInfoViewModel) : ListAdapter<Any, ClassInfoAdapter.RowViewHolder>(DIFF) {

    /**
     * Both row layouts must contain rowTitle and rowSubtitle, because this one holder serves both
     * types.
     */
    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rowTitle)
        val subtitle: TextView = view.findViewById(R.id.rowSubtitle)
    }

    /**
     * Any item that is not a ClassInfo gets the teacher type, including items that are neither
     * type and bind nothing.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is ClassInfo) TYPE_DETAILS else TYPE_TEACHER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val layout = if (viewType == TYPE_DETAILS) R.layout.item_class_info_details else R.layout.item_class_info_teacher
        return RowViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ClassInfo -> {
                holder.title.text = item.className
                // The translated description wins when it is not empty. For example, an empty
                // translation with class description "Algebra" shows "Algebra", and if both are
                // empty the subtitle is hidden.
                val description = item.description.ifEmpty { item.classDescription }
                holder.subtitle.text = description
                holder.subtitle.isVisible = description.isNotEmpty()
            }
            is Teacher -> {
                holder.title.text = item.fullName
                holder.subtitle.text = item.email
                holder.subtitle.isVisible = item.email.isNotEmpty()
            }
        }
    }

    companion object {
        const val TYPE_DETAILS = 0
        const val TYPE_TEACHER = 1

        val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // A ClassInfo and a Teacher are never the same item, even when their ids are equal.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
                oldItem is ClassInfo && newItem is ClassInfo -> oldItem.id == newItem.id
                oldItem is Teacher && newItem is Teacher -> oldItem.id == newItem.id
                else -> false
            }

            // This relies on data class equality, which ClassInfo and Teacher both have.
            @Suppress("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
