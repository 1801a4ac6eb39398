package app.forms.questions

import android.view.View
import formsmodels.QuestionOption

/**
 * Click handler bound to one option item. The action value records which click source it came
 * from.
 */
class ItemClickListener(
    private val viewModel: QuestionOptionsAdapter,
    private val item: QuestionOption,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both click sources forward the item to the adapter's click handler.
        when (action) {
            0 -> viewModel.itemClick(item)
            else -> viewModel.itemClick(item)
        }
    }
}
