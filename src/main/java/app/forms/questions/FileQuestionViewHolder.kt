/*
 * Binds one file-upload question row. It shows the question, builds a helper line from the view
 * model's file size limit and file count, and wires the upload button. When the view model's
 * required-question set is non-null, it styles the row as an error if the set holds this question
 * at this position, and otherwise undoes that styling. That reset matters because recycled rows
 * would otherwise keep an earlier error look.
 */
package app.forms.questions

import android.graphics.Color
import android.view.View
import com.branelor.wmrhsd.R
import formsbinding.FormQuestionFileUploadBinding
import formsmodels.FileQuestion
import mathutils.BooleanUtils
import app.forms.questions.UploadClickListener as ActionClickListener

class FileQuestionViewHolder(
    val adapter: FormQuestionAdapter,
    val binding: FormQuestionFileUploadBinding
) : BaseQuestionViewHolder(adapter, binding) {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Captured before the init block may recolor the label, so it holds the layout's original
     * colors for undoing the error style.
     */
    private val defaultLabelColors = binding.label.textColors

    init {
        // The label starts in the error color whenever the adapter supplies one. Only a bind with
        // a non-null required set that excludes this row restores the default.
        if (BooleanUtils.isNotEmpty(adapter.errorColor)) {
            binding.label.setTextColor(Color.parseColor(adapter.errorColor))
        }
    }

    fun bind(question: FileQuestion) = bindQuestion(question)

    /** The adapter the row belongs to, and the row's position (the key of its files). */
    val formAdapter: FormQuestionAdapter get() = adapter
    /**
     * Returns the row's current adapter position, which is NO_POSITION while the row is not bound
     * to an adapter.
     */
    fun f(): Int = bindingAdapterPosition

    fun bindQuestion(question: FileQuestion) {
        updateCounter()
        binding.question = question
        binding.helperText.text = binding.root.context.getString(
            R.string.max_files,
            adapter.viewModel.fileSizeLimit,
            adapter.viewModel.fileCount
        )
        binding.uploadButton.setOnClickListener(ActionClickListener(19, adapter, this))
        val req_questions = adapter.viewModel.requiredQuestions.value
        if (req_questions != null) {
            // The lookup pairs the question with the position at bind time, so the result follows
            // wherever the row currently sits.
            val rq = RequiredQuestion(question, bindingAdapterPosition)
            if (req_questions.contains(rq)) {
                if (BooleanUtils.isNotEmpty(adapter.errorColor)) {
                    binding.label.setTextColor(Color.parseColor(adapter.errorColor))
                }
                binding.errorView.visibility = View.VISIBLE
                binding.container.background =
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(binding.root.context, R.drawable.question_error_border)
            } else {
                // Restores all three error marks, so a recycled row shows no error from an earlier
                // bind.
                binding.label.setTextColor(defaultLabelColors)
                binding.errorView.visibility = View.GONE
                binding.container.background = null
            }
        }
    }
}
