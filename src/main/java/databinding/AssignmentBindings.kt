/*
 * Bindings for the assignment viewer and the Google Classroom preview, both built on RoomsBinding,
 * and both find their views by id once in the constructor. ViewAssignmentFragmentBinding connects
 * to SubmitAssignmentViewModel when viewModel is set. It observes the assignment and attachments
 * LiveData with the binding's lifecycleOwner, pushing the title into header and the list into
 * attachmentsList. PreviewGoogleClassroomBinding only exposes its views, and its bindViews does
 * nothing, so the code holding it fills them.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import com.branelor.submit.assignment.views.ExpandableTextView
import com.branelor.submit.assignment.views.MessageBox
import com.branelor.submit.assignment.views.TurnInButton
import com.branelor.wmrhsd.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * Binding of view_assignment_fragment.xml: the assignment and its submission (list), the
 * attachments to turn in, the turn-in button and the comment box; the title follows the view model.
 */
class ViewAssignmentFragmentBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {
    val header: TextView = root.findViewById(R.id.header)
    val submissionsList: RecyclerView = root.findViewById(R.id.submissionsList)
    val attachmentsList: ExpandableAttachmentList = root.findViewById(R.id.attachmentsList)
    val turnInButton: TurnInButton = root.findViewById(R.id.turnInButton)
    val messageBox: MessageBox = root.findViewById(R.id.messageBox)
    val optionsButton: View = root.findViewById(R.id.optionsButton)

    var viewModel: SubmitAssignmentViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner
            // This setter is the only place here that adds the observers, so lifecycleOwner has to
            // be set before viewModel; with no owner at that moment the view model is stored but
            // nothing is observed.
            if (value != null && owner != null) {
                // Setting a view model again adds new observers without removing those on the
                // previous one; LiveData keeps each of them until the owner's lifecycle is
                // destroyed.
                value.assignment.observe(owner) { header.text = it.title }
                value.attachments.observe(owner) { attachmentsList.setAttachments(it) }
            }
        }

    override fun bindViews() = Unit
}

/** Binding of preview_google_classroom_fragment.xml (a Google Classroom assignment, from the arguments only). */
class PreviewGoogleClassroomBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val tvDueDateTime: TextView = root.findViewById(R.id.tvDueDateTime)
    val tvInstructionsTitle: TextView = root.findViewById(R.id.tvInstructionsTitle)
    val tvInstructions: ExpandableTextView = root.findViewById(R.id.tvInstructions)
    val tvAttachmentTitle: TextView = root.findViewById(R.id.tvAttachmentTitle)
    val attachmentsList: ExpandableAttachmentList = root.findViewById(R.id.attachmentsList)
    val tvAddCourseWork: TextView = root.findViewById(R.id.tvAddCourseWork)

    override fun bindViews() = Unit
}
