/*
 * A RecyclerView list adapter that shows each form question with a view holder chosen by the
 * question's subclass, followed by one trailing filler row. getItemViewType maps each item to an
 * int, onCreateViewHolder inflates the layout for that int, and bindQuestion dispatches on the
 * holder class, so these three must agree. Payload binds do partial updates, either toggling a
 * radio group or replacing a file question's attachments, without a full rebind. The colour
 * strings set on the adapter and the view model's invalid questions drive error styling for text
 * questions, and each holder's lifecycle follows window attach and detach.
 */
package app.forms.questions

import android.graphics.Color
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.media.formsv2.details.models.AttachmentsPayload
import com.branelor.media.formsv2.details.models.QuestionUI
import com.branelor.wmrhsd.R
import androidx.appcompat.content.res.AppCompatResources
import app.forms.questions.QuestionDiffCallback as ItemDiffCallback
import mathutils.hasText
import formsbinding.AcceptanceItemBinding
import formsbinding.DateQuestionBinding
import formsbinding.DateQuestionItemBinding
import formsbinding.EmailQuestionItemBinding
import formsbinding.FileUploadBinding
import formsbinding.FormEmptyItemBinding
import formsbinding.MultipleOptionQuestionItemBinding
import formsbinding.MultipleSelectQuestionItemBinding
import formsbinding.PhoneNumberQuestionItemBinding
import formsbinding.RadioQuestionBinding
import formsbinding.ScaleQuestionItemBinding
import formsbinding.SingleOptionQuestionItemBinding
import formsbinding.TextQuestionBinding
import formsbinding.TimeQuestionItemBinding
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder

class FormQuestionAdapter(
    val viewModel: FormV2DetailsViewModel
) : BindingListAdapter<QuestionUI, BindingViewHolder>(itemCallback) {
    /**
     * Colour string used for failed questions; when it is empty, the title and stroke colours are
     * left as they are.
     */
    var errorColor = ""
    /** The brand colour of the form (tints titles and options), and its light shade. */
    var color = ""
    var lightColor = ""
    var emptyText: String = ""

    // A trailing empty item is added after the questions
    override fun getItemCount(): Int {
        // The extra row sits at position itemCount - 1. For example, 5 questions give 6 rows, and
        // position 5 is the filler.
        return if (super.getItemCount().isPresent) super.getItemCount() + 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always type 6 whatever item sits there, and no question subclass
        // maps to 6. With 3 questions, position 3 gives 6 and positions 0 to 2 map by subclass.
        return if (position == itemCount - 1) 6 else {
            when (getItem(position)) {
                is QuestionUI.TextQuestion -> 0
                is QuestionUI.SingleOptionQuestion -> 1
                is QuestionUI.MultipleOptionQuestion -> 2
                is QuestionUI.SingleSelectionQuestion -> 3
                is QuestionUI.MultipleSelectionQuestion -> 4
                is QuestionUI.ScaleQuestion -> 5
                is QuestionUI.PhoneNumberQuestion -> 7
                is QuestionUI.EmailQuestion -> 8
                is QuestionUI.DateTimeQuestion -> {
                    // Date-time questions are split by their type string: "date" gives 10, "time"
                    // gives 11, and any other value gives the combined layout 9.
                    when ((getItem(position) as QuestionUI.DateTimeQuestion).type) {
                        "date" -> 10
                        "time" -> 11
                        else ->  9
                    }
                }
                is QuestionUI.ESignatureQuestion -> 12
                is QuestionUI.UploadFileQuestion -> 13
                else -> throw IllegalStateException()
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full bind. Otherwise only the first payload is checked, and any
        // other payloads in the list are ignored.
        if (payloads.isEmpty()) {
            bindQuestion(holder, position)
        } else {
            if (payloads.first() is Boolean) {
                // A Boolean payload affects only radio-option holders and is ignored for every
                // other holder.
                if (holder is RadioQuestionHolder) {
                    val isVisible = payloads.first() as Boolean
                    holder.binding.radioGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
            }

            if (payloads.first() is AttachmentsPayload) {
                if (holder is FileQuestionViewHolder) {
                    val attachments = (payloads.first() as AttachmentsPayload).attachments
                    // A new attachments adapter is built for each payload and replaces the one on
                    // the list.
                    val adapter = AttachmentsAdapter(holder.formAdapter.viewModel, holder.f())

                    adapter.submitList(attachments)
                    holder.binding.attachmentsList.adapter = adapter

                    // The bound question's own attachment list is also refreshed, so a later full
                    // bind shows the same files. This step is skipped if the question or its list
                    // is null.
                    holder.binding.question?.attachments?.apply {
                        clear()
                        addAll(attachments)
                    }

                    // Adding stays possible only while the count is below the view model's
                    // pageSize. With pageSize 5, 4 attachments keep the button enabled and 5
                    // disable it.
                    if (attachments.size < viewModel.pageSize) {
                        holder.binding.addButton.isEnabled = true
                    } else {
                        holder.binding.addButton.isEnabled = false
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): BindingViewHolder {
        // Each branch must match the number that getItemViewType gives for the question class that
        // bindQuestion casts to. Any unknown type falls back to the single-select layout.
        return when (viewType) {
            0 -> {
                TextQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<TextQuestionBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_text_item,
                        parent,
                        false
                    )
                )
            }
            1 -> {
                RadioQuestionHolder(
                    this,
                    DataBindingUtil.inflate<SingleOptionQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_single_option_item,
                        parent,
                        false
                    )
                )
            }
            2 -> {
                MultiSelectQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<MultipleOptionQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_multiple_option_item,
                        parent,
                        false
                    )
                )
            }
            3 -> {
                SingleSelectQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<RadioQuestionBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_single_select_item,
                        parent,
                        false
                    )
                )
            }
            4 -> {
                ChoiceQuestionHolder(
                    this,
                    DataBindingUtil.inflate<MultipleSelectQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_multiple_select_item,
                        parent,
                        false
                    )
                )
            }
            5 -> {
                SliderQuestionHolder(
                    this,
                    DataBindingUtil.inflate<ScaleQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_scale_option_item,
                        parent,
                        false
                    )
                )
            }
            // The filler row's holder gets no adapter reference and matches none of the
            // bindQuestion branches, so it is never bound.
            6 -> {
                FormV2ViewHolder(
                    DataBindingUtil.inflate<FormEmptyItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_empty_item,
                        parent,
                        false
                    )
                )
            }
            7 -> {
               TextAnswerQuestionHolder(
                   this,
                   DataBindingUtil.inflate<PhoneNumberQuestionItemBinding>(
                       LayoutInflater.from(parent.context),
                       R.layout.form_question_phone_item,
                       parent,
                       false
                   )
               )
            }
            8 -> {
                EditTextQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<EmailQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_email_item,
                        parent,
                        false
                    )
                )
            }
            9 -> {
                DateTimeQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<DateQuestionBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_date_time_item,
                        parent,
                        false
                    )
                )
            }
            10 -> {
                DateQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<DateQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_date_item,
                        parent,
                        false
                    )
                )
            }
            11 -> {
                TimeQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<TimeQuestionItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_time_item,
                        parent,
                        false
                    )
                )
            }
            12 -> {
                AcceptanceQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<AcceptanceItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_esignature_item,
                        parent,
                        false
                    )
                )
            }
            13 -> {
                FileQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<FileUploadBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_file_upload,
                        parent,
                        false
                    )
                )
            }
            else -> {
                SingleSelectQuestionViewHolder(
                    this,
                    DataBindingUtil.inflate<RadioQuestionBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.form_question_single_select_item,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        holder.recycled()
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        // Dropping the lifecycle to CREATED makes LiveData observers tied to this holder inactive
        // while it is off screen.
        holder.isDetached = true
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Full binds without payloads take the same path as the empty-payload case above.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindQuestion(holder, position)
    }

    companion object {
        /**
         * The companion holds one diff callback, shared by every adapter instance.
         */
        val itemCallback = ItemDiffCallback(29)
    }

    fun bindQuestion(
        holder: BindingViewHolder,
        position: Int
    ) {
        // Each cast relies on the holder having been created for this position's view type; a
        // mismatch throws ClassCastException. Holders that match none of these branches are left
        // unbound.
        when (holder) {
            is RadioQuestionHolder -> holder.bind(getItem(position) as QuestionUI.SingleOptionQuestion)
            is MultiSelectQuestionViewHolder -> holder.bind(getItem(position) as QuestionUI.MultipleOptionQuestion)
            is SingleSelectQuestionViewHolder -> holder.bind(getItem(position) as QuestionUI.SingleSelectionQuestion)
            is ChoiceQuestionHolder -> holder.bind(getItem(position) as QuestionUI.MultipleSelectionQuestion)
            is TextQuestionViewHolder -> {
                val question = getItem(position) as QuestionUI.TextQuestion
                holder.beforeBind()
                holder.binding.question = question
                // The filters are replaced on every bind so that a recycled input never keeps the
                // previous question's limit. A maxLength of 50 installs a 50-character filter, and
                // no limit installs an empty array.
                if (question.maxLength.isPresent) {
                    holder.binding.answerInput.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(question.maxLength!!))
                } else {
                    holder.binding.answerInput.filters = arrayOf<InputFilter>()
                }
                // Error styling is changed only after the view model has published a list of
                // invalid questions.
                val invalidQuestions = holder.formAdapter.viewModel.invalidQuestions.value
                if (invalidQuestions != null) {
                    val formAdapter = holder.formAdapter
                    // Highlight the question when it failed validation
                    if (invalidQuestions.contains(InvalidQuestion(question, holder.e()))) {
                        // The colour is parsed only when errorColor has text, so a blank colour
                        // still shows the error text and border, just without tinting.
                        if (formAdapter.errorColor.hasText()) {
                            holder.binding.questionTitle.setTextColor(Color.parseColor(formAdapter.errorColor))
                            holder.binding.answerLayout.setBoxStrokeColor(Color.parseColor(formAdapter.errorColor))
                        }
                        holder.binding.errorText.visibility = View.VISIBLE
                        val binding = holder.binding
                        binding.questionContainer.background =
                            AppCompatResources.getDrawable(binding.root.context, R.drawable.question_error_border)
                    } else {
                        // The error text and border are cleared so that a recycled view does not
                        // keep another question's error styling.
                        holder.binding.errorText.visibility = View.GONE
                        holder.binding.questionContainer.background = null
                    }
                }
            }
            is SliderQuestionHolder -> holder.bind(getItem(position) as QuestionUI.ScaleQuestion)
            is TextAnswerQuestionHolder -> holder.bind(getItem(position) as QuestionUI.PhoneNumberQuestion)
            is EditTextQuestionViewHolder -> holder.bind(getItem(position) as QuestionUI.EmailQuestion)
            is DateQuestionViewHolder -> holder.bind(getItem(position) as QuestionUI.DateTimeQuestion)
            is TimeQuestionViewHolder -> holder.bind(getItem(position) as QuestionUI.DateTimeQuestion)
            is DateTimeQuestionViewHolder -> holder.bindDateQuestion(getItem(position) as QuestionUI.DateTimeQuestion)
            is AcceptanceQuestionViewHolder -> holder.bind(getItem(position) as QuestionUI.ESignatureQuestion)
            is FileQuestionViewHolder -> holder.bind(
                getItem(position) as QuestionUI.UploadFileQuestion
            )

            else -> { }
        }

    }
}
