package app.forms.questions

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.formatDateWithPattern
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.media.formsv2.details.models.QuestionUI
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.wmrhsd.R
import com.google.android.material.timepicker.MaterialTimePicker
import formsbinding.MultipleOptionListItemBinding
import formsbinding.MultipleSelectQuestionItemBinding
import formsbinding.PhoneNumberQuestionItemBinding
import formsbinding.RadioQuestionBinding
import formsbinding.ScaleQuestionItemBinding
import formsbinding.SingleOptionQuestionItemBinding
import formsbinding.TextQuestionBinding
import formsmodels.QuestionOption
import java.util.Locale

typealias QuestionsAdapter = FormQuestionAdapter
typealias DateTimeQuestionViewHolder = DateQuestionViewHolder2
typealias MultipleSelectionViewHolder = CheckableViewHolder
typealias InvalidQuestion = RequiredQuestion

/** A required question left unanswered, at its position in the list. */
data class RequiredQuestion(val question: QuestionUI, val position: Int)

/** A number that is set (above zero): a list size, a maximum length. */
val Int?.isPresent: Boolean get() = this != null && this > 0

/** A colour or text that is set. */
val String?.hasValue: Boolean get() = !isNullOrBlank()

/** Whether [question] at [position] is marked as required and unanswered. */
private fun FormQuestionAdapter.isMissing(question: QuestionUI, position: Int) =
    viewModel.requiredQuestions.value.orEmpty().contains(RequiredQuestion(question, position))

/** Question rows of the form's list: the same question is the same row, and a row is redrawn on every change. */
class QuestionDiffCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : DiffUtil.ItemCallback<QuestionUI>() {
    override fun areItemsTheSame(oldItem: QuestionUI, newItem: QuestionUI) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: QuestionUI, newItem: QuestionUI) = oldItem === newItem
}

/** The options of one question, told apart by id. */
object OptionDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as QuestionOption).id == (newItem as QuestionOption).id
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
}

/** The e-signature disclosure of [form]'s question [questionId]. */
class ActionToESignatureDisclosure(val form: FormV2, val questionId: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_formV2Details_to_eSignatureDisclosure
    override fun getArguments(): Bundle = androidx.core.os.bundleOf("form" to form, "questionId" to questionId)
}

/** A text question (type 0); its answer follows the input through the binding. */
class TextQuestionViewHolder(val formAdapter: FormQuestionAdapter, @JvmField val binding: TextQuestionBinding) :
    BaseQuestionViewHolder(formAdapter, binding) {
    fun beforeBind() = updateCounter()
    fun e(): Int = bindingAdapterPosition

    companion object {
        const val VIEW_TYPE = 0
    }
}

/** A single option question (type 1): one radio button per option, one of them chosen. */
class RadioQuestionHolder(val adapter: FormQuestionAdapter, val binding: SingleOptionQuestionItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {
    fun bind(question: QuestionUI.SingleOptionQuestion) {
        updateCounter()
        binding.question = question
        binding.radioGroup.setOnCheckedChangeListener(null)
        binding.radioGroup.removeAllViews()
        question.options.forEachIndexed { index, option ->
            binding.radioGroup.addView(RadioButton(binding.root.context).apply {
                id = index + 1
                text = option.label
                isChecked = option.selected
            })
        }
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            question.options.forEachIndexed { index, option -> option.selected = index + 1 == checkedId }
        }
        binding.errorText.visibility = if (adapter.isMissing(question, bindingAdapterPosition)) View.VISIBLE else View.GONE
    }
}

/** A dropdown question (type 3): the first entry asks for a choice, the others are the options. */
class SingleSelectQuestionViewHolder(val adapter: FormQuestionAdapter, val binding: RadioQuestionBinding) :
    BaseQuestionViewHolder(adapter, binding) {
    fun bind(question: QuestionUI.SingleSelectionQuestion) {
        updateCounter()
        binding.question = question
        val context = binding.root.context
        binding.dropdown.onItemSelectedListener = null
        binding.dropdown.adapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_dropdown_item,
            listOf(context.getString(R.string.choose_option)) + question.options.map { it.label },
        )
        binding.dropdown.setSelection(question.options.indexOfFirst { it.selected } + 1, false)
        binding.dropdown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                question.options.forEachIndexed { index, option -> option.selected = index == position - 1 }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        binding.errorText.visibility = if (adapter.isMissing(question, bindingAdapterPosition)) View.VISIBLE else View.GONE
    }
}

/** A checkbox question (type 4): each option ticked on its own. */
class ChoiceQuestionHolder(val adapter: FormQuestionAdapter, val binding: MultipleSelectQuestionItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {
    fun bind(question: QuestionUI.MultipleSelectionQuestion) {
        updateCounter()
        binding.question = question
        binding.options.adapter = QuestionOptionsAdapter(3, question, adapter.color, adapter.viewModel) { option ->
            option.selected = !option.selected
        }.apply { submitList(question.options) }
        binding.errorText.visibility = if (adapter.isMissing(question, bindingAdapterPosition)) View.VISIBLE else View.GONE
    }
}

/** A scale question (type 5): the slider picks the 1-based item. */
class SliderQuestionHolder(val adapter: FormQuestionAdapter, val binding: ScaleQuestionItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {
    fun bind(question: QuestionUI.ScaleQuestion) {
        updateCounter()
        binding.question = question
        binding.scale.clearOnChangeListeners()
        binding.scale.valueFrom = 1f
        binding.scale.valueTo = question.items.size.coerceAtLeast(2).toFloat()
        binding.scale.value = question.selectedValue.toFloatOrNull() ?: 1f
        binding.scale.addOnChangeListener { _, value, _ ->
            question.selectedValue = value.toInt().toString()
            binding.scaleValue.text = question.items.getOrNull(value.toInt() - 1)?.label
        }
        binding.errorText.visibility = if (adapter.isMissing(question, bindingAdapterPosition)) View.VISIBLE else View.GONE
    }
}

/** A phone number question (type 7); its answer follows the input through the binding. */
class TextAnswerQuestionHolder(val adapter: FormQuestionAdapter, @JvmField val binding: PhoneNumberQuestionItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {
    fun bind(question: QuestionUI.PhoneNumberQuestion) {
        updateCounter()
        binding.question = question
        binding.errorText.visibility = if (adapter.isMissing(question, bindingAdapterPosition)) View.VISIBLE else View.GONE
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

/** An option button of a multiple option question (its rows in [QuestionOptionsAdapter], view type 1). */
class OptionViewHolder(val adapter: QuestionOptionsAdapter, val binding: MultipleOptionListItemBinding) :
    RecyclerView.ViewHolder(binding.root)

/** A tapped option of a multiple option question: it is chosen or given up, and the count shows. */
class OptionClickCallback(@Suppress("UNUSED_PARAMETER") kind: Int, private val holder: MultiSelectQuestionViewHolder) : (QuestionOption) -> Unit {
    override fun invoke(option: QuestionOption) {
        option.selected = !option.selected
        val question = holder.binding.question ?: return
        holder.binding.options.adapter?.notifyItemChanged(question.options.indexOf(option))
        val count = question.options.count { it.selected }
        holder.binding.SelectedItemsText.text =
            if (count > 0) holder.binding.root.context.getString(R.string.items_selected, count) else ""
    }
}

/** The time picker of a time question: kind 0 takes the picked time, any other kind opens the picker. */
class TimePickerClickListener(
    private val picker: MaterialTimePicker,
    private val holder: TimeQuestionViewHolder,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            holder.binding.inputLayout.error = null
            holder.binding.timeInput.setText(String.format(Locale.US, "%02d:%02d", picker.hour, picker.minute))
        } else {
            picker.show((holder.binding.root.context.unwrapActivity()).supportFragmentManager, null)
        }
    }
}

private fun android.content.Context.unwrapActivity(): FragmentActivity =
    this as? FragmentActivity ?: (this as android.content.ContextWrapper).baseContext.unwrapActivity()

/** The files chosen for a file question, by name. */
class AttachmentsAdapter(val viewModel: FormV2DetailsViewModel, val position: Int) :
    ListAdapter<String, AttachmentsAdapter.Row>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {
    class Row(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.name.text = getItem(position)
    }
}


/** The upload button of a file question (kind 19): the attachments sheet opens for the question's files. */
class UploadClickListener(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val adapter: FormQuestionAdapter,
    private val holder: FileQuestionViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val question = holder.binding.question ?: return
        val position = holder.f()
        val files = adapter.viewModel.fileCount - question.attachments.size
        com.branelor.attachments.AttachmentsBottomSheetDialog.show(
            view.context.unwrapActivity().supportFragmentManager, null, null, "forms_attachments",
            { picked ->
                // The picked files join the question's files, which the row then lists.
                val names = question.attachments + picked.orEmpty().map { it.attachment_display_name ?: it.fileName }
                adapter.notifyItemChanged(position, com.branelor.media.formsv2.details.models.AttachmentsPayload(names))
            },
            null, files, files, files,
        )
    }
}

/** A form's date in [pattern]. */
fun String.formatDate(pattern: String): String = formatDateWithPattern(pattern)

/** Asks [title]/[message]; the positive answer runs [onAccept]. */
fun android.content.Context.showDialog(
    @androidx.annotation.StringRes title: Int,
    @androidx.annotation.StringRes message: Int,
    onAccept: (android.content.DialogInterface, Int) -> Unit,
) {
    androidx.appcompat.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(android.R.string.ok, onAccept).setNegativeButton(android.R.string.cancel, null).show()
}

/** The stroke colours of a text field's box. */
var com.google.android.material.textfield.TextInputLayout.boxStrokeColorStateList: android.content.res.ColorStateList
    get() = android.content.res.ColorStateList.valueOf(boxStrokeColor)
    set(value) = setBoxStrokeColorStateList(value)

/** A validated e-mail code: the form may be signed with [email]. */
@Suppress("FunctionName")
fun OtpValidatedCoroutine(viewModel: FormV2DetailsViewModel, email: String): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    viewModel.isEmailValidated = true
    viewModel.validatedEmail = email
}

/** Back on the form after the e-mail check: nothing is loading any more. */
fun FormV2DetailsViewModel.resetState() = setLoading(false)

/** The callbacks' view of the screen's one-time values (their content is read as Any). */
typealias FlagValue = mathutils.FlagValue<*>

/** The e-mail code check of the form [formUniqueId] (before it is signed). */
class ActionToESignatureEmailValidation(val formUniqueId: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_formV2Details_to_eSignatureEmailValidation
    override fun getArguments(): Bundle = androidx.core.os.bundleOf("formUniqueId" to formUniqueId)
}
