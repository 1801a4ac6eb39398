/*
 * Lists schools as text rows in a bottom sheet and marks the one whose id matches the view model's
 * filtered school as selected. A tap passes that school's id to the view model's schools
 * repository and dismisses the sheet passed in. Until submitList runs, rows come from the view
 * model's active schools, read afresh on each count and bind. After that, only the submitted items
 * show.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sections.model.SchoolEntity
import com.branelor.app.main.menu.schools.QuateVelViewModel
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.wmrhsd.R

/** "My schools": the schools on the menu (active); tapping one selects it and closes the sheet. */
class SchoolsAdapter(
    val viewModel: QuateVelViewModel,
    private val dialog: QuateVelBottomSheetDialog
) : RecyclerView.Adapter<SchoolsAdapter.SchoolViewHolder>() {

    class SchoolViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    /**
     * Null until submitList runs. Once set, an empty list shows no rows rather than falling back
     * to the view model.
     */
    private var items: List<SchoolEntity>? = null

    /** Shows [list] instead of the view model's active schools. */
    fun submitList(list: List<*>) {
        // Elements of other types are dropped, so two SchoolEntity items and one String give two
        // rows.
        items = list.filterIsInstance<SchoolEntity>()
        notifyDataSetChanged()
    }

    private val schools: List<SchoolEntity>
        get() = items ?: viewModel.schools.value.orEmpty().filter { it.isActive }

    override fun getItemCount() = schools.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SchoolViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.school_list_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: SchoolViewHolder, position: Int) {
        val school = schools[position]
        holder.name.text = school.name
        // With no filtered school, no row is selected.
        holder.name.isSelected = school.id == viewModel.filteredSchools.value?.id
        holder.name.setOnClickListener {
            viewModel.schoolsRepository.selectSchool(school.id)
            dialog.dismiss()
        }
    }
}
