/*
 * Base for question rows that finds the counter view once at construction and lets subclasses
 * refresh it via updateCounter.
 */
package app.forms.questions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import app.recycler.BindingViewHolder
import com.branelor.wmrhsd.R

abstract class BaseQuestionViewHolder(
    private val viewModel: QuestionsAdapter,
    binding: ViewDataBinding
) : BindingViewHolder(binding) {

    private val questionsCounter: AppCompatTextView = binding.root.run {
        // Fails fast when the layout has no content view.
        val content: View = findViewById(R.id.content)
        findViewById(R.id.questionsCounter)
    }

    protected fun updateCounter() {
        // Fills the counter format with the one-based position and the item count minus one;
        // position 0 of 5 items gives 1 and 4.
        questionsCounter.text = String.format(
            itemView.resources.getString(R.string.question_counter),
            bindingAdapterPosition + 1,
            viewModel.itemCount - 1
        )
    }
}
