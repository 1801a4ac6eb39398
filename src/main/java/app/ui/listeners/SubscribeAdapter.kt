package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.sections.model.SchoolEntity
import app.sections.Schools
import com.branelor.app.main.menu.schools.QuateVelViewModel
import com.branelor.wmrhsd.R

/** "All schools": every school with a check box; checked ones go on the menu when subscribing. */
class SubscribeAdapter(val viewModel: QuateVelViewModel) : RecyclerView.Adapter<SubscribeAdapter.SubscribeViewHolder>() {

    class SubscribeViewHolder(val check: CheckBox) : RecyclerView.ViewHolder(check)

    private var items: List<SchoolEntity>? = null

    /** Shows [list] instead of the view model's schools. */
    fun submitList(list: List<*>) {
        items = list.filterIsInstance<SchoolEntity>()
        notifyDataSetChanged()
    }

    private val schools: List<SchoolEntity> get() = items ?: viewModel.schools.value.orEmpty()

    override fun getItemCount() = schools.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubscribeViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.subscribe_school_item, parent, false) as CheckBox
    )

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) {
        val school = schools[position]
        // Looked up again on each check: the view model drops its choices when the stored schools change.
        val chosen = {
            viewModel.selectedSchools.firstOrNull { it.id == school.id }
                ?: Schools(school.id, school.name, school.isActive).also { viewModel.selectedSchools.add(it) }
        }
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = school.name
        holder.check.isChecked = chosen().isSelected
        holder.check.setOnCheckedChangeListener { _, checked -> chosen().isSelected = checked }
    }
}
