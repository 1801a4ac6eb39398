/*
 * Lists schools as plain TextView rows. The row for the sections view model's selected school is
 * marked selected, and a tap asks the schools repository to select that school.
 */
package organization

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.sections.model.SchoolEntity
import com.branelor.app.main.menu.schools.QuateVelViewModel
import com.branelor.app.main.menu.sections.SectionsMenuViewModel
import com.branelor.wmrhsd.R

/** The sections menu's organization selector: the schools on the menu; tapping one selects it. */
class OrganizationAdapter(
    private val sectionsViewModel: SectionsMenuViewModel,
    private val schoolsViewModel: QuateVelViewModel
) : ListAdapter<SchoolEntity, OrganizationAdapter.OrganizationViewHolder>(DIFF_CALLBACK) {

    /**
     * The inflated row is itself the TextView, so the holder keeps it as name.
     */
    class OrganizationViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrganizationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.school_list_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: OrganizationViewHolder, position: Int) {
        val school = getItem(position)
        holder.name.text = school.name
        /**
         * Compares with the selected school at bind time, so the highlight updates only when the
         * row is bound again.
         */
        holder.name.isSelected = school.id == sectionsViewModel.organizationRepository.selectedSchool.value.id
        /**
         * The listener is replaced on each bind, so a recycled row selects its current school.
         */
        holder.name.setOnClickListener { schoolsViewModel.schoolsRepository.selectSchool(school.id) }
    }

    private companion object {
        /**
         * Rows match by school id, and equal entities skip rebinding.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SchoolEntity>() {
            override fun areItemsTheSame(oldItem: SchoolEntity, newItem: SchoolEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: SchoolEntity, newItem: SchoolEntity) = oldItem == newItem
        }
    }
}
