package formbinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.wmrhsd.R

/**
 * Binding of form_v2_details_fragment (the shrunk field names are the fragment's): X close date,
 * a0 description, e0 the questions, S back, c0 submit (bound to the view model's submit), Z header
 * (the brand's "Reborn" names are the same views).
 */
class FormV2DetailsFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val Z: View = root.findViewById(R.id.form_header)
    @JvmField val S: View = root.findViewById(R.id.back_button)
    @JvmField val formName: TextView = root.findViewById(R.id.form_name)
    @JvmField val X: TextView = root.findViewById(R.id.close_date)
    @JvmField val a0: TextView = root.findViewById(R.id.form_description)
    @JvmField val e0: RecyclerView = root.findViewById(R.id.questions_list)
    @JvmField val c0: Button = root.findViewById(R.id.submit_button)
    @JvmField val RecyclerForm: RecyclerView = e0
    @JvmField val QuestionInformation: View = root.findViewById(R.id.question_information)
    @JvmField val QuestionCount: TextView = root.findViewById(R.id.question_count)
    @JvmField val RebornTeacherHeader: View = Z
    @JvmField val RebornTeacherImage: ImageView = root.findViewById(R.id.teacher_image)
    @JvmField val RebornTeacherName: TextView = root.findViewById(R.id.teacher_name)
    @JvmField val RebornTeacherDescription: TextView = a0
    var viewModel: FormV2DetailsViewModel? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        formName.text = viewModel?.form?.name
        val model = viewModel
        c0.setOnClickListener { model?.submitForm() }
    }
}
