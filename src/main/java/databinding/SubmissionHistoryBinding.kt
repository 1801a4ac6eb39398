/*
 * Exposes the submission history screen's list view and a view model slot. Assigning vmData stores
 * it and calls invalidateAll, but bindViews reads nothing, so no view changes from it.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.branelor.submit.assignment.SubmissionHistoryViewModel
import com.branelor.wmrhsd.R

/** Binding of submission_history_fragment.xml: the history list. */
class SubmissionHistoryBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {
    val rvHistory: RecyclerView = root.findViewById(R.id.rvHistory)

    var vmData: SubmissionHistoryViewModel? = null
        set(value) { field = value; invalidateAll() }

    override fun bindViews() = Unit
}

