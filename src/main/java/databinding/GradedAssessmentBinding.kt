/*
 * Shows a graded assessment's header above its question list. Setting either the view model or the
 * assessment calls invalidateAll on the base class, and bindViews copies the assessment's title,
 * score and question count into the header texts. The header and list views are exposed as
 * properties.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.assessment.AssessmentUInfo
import com.branelor.rooms.assessments.gradedview.GradedAssessmentViewModel
import com.branelor.wmrhsd.R

/** Binding of graded_assessment_fragment.xml: a header with the assessment and the graded questions. */
class GradedAssessmentBinding(component: DataBindingComponent?, root: View) : RoomsBinding(component, root) {

    val header: View = root.findViewById(R.id.header)
    val questionsRecyclerView: RecyclerView = root.findViewById(R.id.questionsRecyclerView)
    private val title: TextView = root.findViewById(R.id.assessmentTitle)
    private val points: TextView = root.findViewById(R.id.assessmentPoints)
    private val questionCount: TextView = root.findViewById(R.id.assessmentQuestionCount)

    /**
     * bindViews reads only the assessment, but assigning this still calls invalidateAll.
     */
    var viewModel: GradedAssessmentViewModel? = null
        set(value) { field = value; invalidateAll() }

    var assessment: AssessmentUInfo? = null
        set(value) { field = value; invalidateAll() }

    override fun bindViews() {
        // Without an assessment, the header texts keep their previous values.
        val assessment = assessment ?: return
        title.text = assessment.title
        // Both numbers go into one string resource; for example, 8 points out of a possible 10 are
        // passed as 8 and 10, in that order.
        points.text = root.context.getString(R.string.graded_assessment_points, assessment.points, assessment.maxPoints)
        questionCount.text = root.context.getString(R.string.graded_assessment_question_count, assessment.questionCount)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            GradedAssessmentBinding(null, inflater.inflate(R.layout.graded_assessment_fragment, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
