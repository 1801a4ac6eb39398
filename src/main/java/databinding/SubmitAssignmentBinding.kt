/*
 * Connects the assignment submission screen to its view model when vm is assigned. Observers push
 * the title, the submit label and enabled state, the attachments, the answer text and error
 * messages into the views. A text watcher and a click listener send input back. All of this needs
 * lifecycleOwner set before vm, and since bindViews is empty, the setter is the only wiring.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import com.branelor.submit.assignment.views.FileErrorBanner
import com.branelor.submit.assignment.views.MessageBox
import com.branelor.wmrhsd.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar

/**
 * Binding of submit_assignment_fragment.xml: the assignment (list), the answer, its attachments,
 * the add-attachment button, the submit button labelled by the view model, the file error banner
 * and the comment box; the view model's messages show as snackbars.
 */
class SubmitAssignmentBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {
    val submitAssignmentToolbar: MaterialToolbar = root.findViewById(R.id.submitAssignmentToolbar)
    val assignmentDueDate: TextView = root.findViewById(R.id.assignmentDueDate)
    val submissionRecycler: RecyclerView = root.findViewById(R.id.submissionRecycler)
    val answerInput: EditText = root.findViewById(R.id.answerInput)
    val attachmentsList: ExpandableAttachmentList = root.findViewById(R.id.attachmentsList)
    val addAttachmentCta: ExtendedFloatingActionButton = root.findViewById(R.id.addAttachmentCta)
    val fileErrorMessage: FileErrorBanner = root.findViewById(R.id.fileErrorMessage)
    val fileErrorDelete: View = root.findViewById(R.id.fileErrorDelete)
    val submitButton: Button = root.findViewById(R.id.submitButton)
    val assignmentDetailSubtitle: MessageBox = root.findViewById(R.id.assignmentDetailSubtitle)

    var vm: SubmitAssignmentViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner
            // The value is stored either way, but with no view model or no owner nothing is
            // observed or listened to.
            if (value == null || owner == null) return
            value.title.observe(owner) { submitAssignmentToolbar.title = it }
            value.submitButtonState.observe(owner) { submitButton.setText(it.label) }
            // The button is disabled only while isSubmitting is true; null counts as not
            // submitting.
            value.isSubmitting.observe(owner) { submitButton.isEnabled = it != true }
            value.attachments.observe(owner) { attachmentsList.setAttachments(it) }
            // Equal text is skipped, so the echo of the user's own typing does not call setText,
            // which would replace the text and its cursor position and fire the watcher again.
            value.answerText.observe(owner) { if (answerInput.text.toString() != it) answerInput.setText(it) }
            // root anchors the snackbar. Null or empty messages show nothing.
            value.errorMessageHandler.observe(owner) { message ->
                if (!message.isNullOrEmpty()) Snackbar.make(root, message, Snackbar.LENGTH_LONG).show()
            }
            answerInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Only text that differs from answerText is reported, which breaks the loop of
                    // observer, setText, watcher, onAnswerTextChanged and back to the observer.
                    if (s.toString() != value.answerText.value) value.onAnswerTextChanged(s.toString())
                }
            })
            submitButton.setOnClickListener { value.onSubmitClicked() }
        }

    override fun bindViews() = Unit
}
