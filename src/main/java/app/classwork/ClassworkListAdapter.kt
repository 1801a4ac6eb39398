/*
 * Shows a paged list of classwork rows with each row's title, due text and state. A tap hands the
 * item's id to the view model's navigate. Rows are matched by id to tell moves apart from changes,
 * and are compared by full equality to decide whether to rebind.
 */
package app.classwork

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.submit.ui.ViewAssignment
import com.branelor.classwork.ui.ClassworkListViewModel
import com.branelor.wmrhsd.R

/** The classwork rows of a class; a tap opens the assignment. */
class ClassworkListAdapter(private val viewModel: ClassworkListViewModel) :
    PagedListAdapter<ClassworkItemUI, ClassworkListAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.classworkTitle)
        val due: TextView = view.findViewById(R.id.classworkDue)
        val state: TextView = view.findViewById(R.id.classworkState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_classwork, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Paged-list placeholders come back null and are left unbound.
        val item = getItem(position) ?: return
        val context = holder.itemView.context
        holder.title.text = item.title
        holder.due.text = context.getString(R.string.due_date_at, item.dueDate, item.dueTime)
        // The due line is hidden when there is no due date, even though its text was set above.
        holder.due.isVisible = item.dueDate.isNotEmpty()
        // A grade wins over turned-in: a graded row shows the grade and points even when turnedIn
        // is false. Otherwise the row shows turned in if turnedIn is true, and assigned if not.
        holder.state.text = when {
            item.grade.isNotEmpty() -> context.getString(R.string.submission_grade, item.grade, item.points)
            item.turnedIn -> context.getString(R.string.classwork_turned_in)
            else -> context.getString(R.string.classwork_assigned)
        }
        // Set again on each bind, so a recycled row opens the item it now shows, not the one it
        // first showed.
        holder.itemView.setOnClickListener { viewModel.navigate(ViewAssignment(item.id)) }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<ClassworkItemUI>() {
            override fun areItemsTheSame(oldItem: ClassworkItemUI, newItem: ClassworkItemUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ClassworkItemUI, newItem: ClassworkItemUI) = oldItem == newItem
        }
    }
}
