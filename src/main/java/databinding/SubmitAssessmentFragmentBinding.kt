package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.branelor.wmrhsd.R

/**
 * Binding of submit_assessment_fragment.xml: the title, the questions, a progress bar while the
 * questions load or the answers are sent, "Save and exit" (the view model's submit()) and "Submit"
 * (a final submit), enabled once some question has an answer.
 */
class SubmitAssessmentFragmentBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {

    val questionsList: RecyclerView = root.findViewById(R.id.questionsList)
    val titleView: TextView = root.findViewById(R.id.tv_title)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val saveButton: Button = root.findViewById(R.id.saveButton)
    val submitButton: Button = root.findViewById(R.id.submitButton)

    var title: String? = null
        set(value) { field = value; invalidateAll() }

    var viewModel: SubmitAssessmentViewModel? = null
        set(value) {
            field = value
            observe(value)
            invalidateAll()
        }

    private fun observe(viewModel: SubmitAssessmentViewModel?) {
        val owner = lifecycleOwner ?: return
        viewModel ?: return
        viewModel.hasAnyAnswer.observe(owner, Observer { submitButton.isEnabled = it == true })
        viewModel.loading.observe(owner, Observer { progressBar.isVisible = it.peekContent() })
    }

    override fun bindViews() {
        titleView.text = title
        val viewModel = viewModel ?: return
        saveButton.setOnClickListener { viewModel.submit() }
        submitButton.setOnClickListener {
            submitButton.isEnabled = false
            viewModel.submitAnswers(true)
        }
    }
}
