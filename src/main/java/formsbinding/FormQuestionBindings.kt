/*
 * Each question row finds its views once from its root and writes the current question into them
 * in bindVariables whenever the question is set. Text-like rows also attach a watcher at
 * construction that copies every edit back into the question. The two directions meet in show,
 * which skips the write when the field already holds the value, so rebinding a row that already
 * shows its answer leaves its text and cursor alone. Date and time rows convert between the shown
 * text and the stored form through convert and display, both of which give "" for text that does
 * not parse.
 */
package formsbinding

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputLayout
import formsmodels.AcceptanceQuestion
import formsmodels.CheckboxQuestion
import formsmodels.DateQuestion
import formsmodels.DropdownQuestion
import formsmodels.EmailQuestion
import formsmodels.FileQuestion
import formsmodels.MultiSelectQuestion
import formsmodels.PhoneNumberQuestion
import formsmodels.QuestionOption
import formsmodels.RadioQuestion
import formsmodels.ScaleQuestion
import formsmodels.TextQuestion
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// Hand-written bindings of the forms v2 question rows (what the data binding compiler generates
// from the layouts): each shows its question's label and keeps the answer in step with its input
// (the layouts' two-way bindings).

typealias TextQuestionBinding = FormQuestionTextItemBinding
/**
 * Aliases can share a class: MultipleOptionQuestionItemBinding and FormQuestionItemBinding both
 * name FormQuestionMultipleOptionItemBinding, while DateQuestionBinding and
 * DateQuestionItemBinding name two different rows.
 */
typealias SingleOptionQuestionItemBinding = FormQuestionSingleOptionItemBinding
typealias MultipleOptionQuestionItemBinding = FormQuestionMultipleOptionItemBinding
typealias FormQuestionItemBinding = FormQuestionMultipleOptionItemBinding
typealias RadioQuestionBinding = FormQuestionSingleSelectItemBinding
typealias MultipleSelectQuestionItemBinding = FormQuestionMultipleSelectItemBinding
typealias ScaleQuestionItemBinding = FormQuestionScaleOptionItemBinding
/**
 * FormV2ItemBinding names the binding that has no views and no bindVariables of its own.
 */
typealias FormV2ItemBinding = FormEmptyItemBinding
typealias PhoneNumberQuestionItemBinding = FormQuestionPhoneItemBinding
typealias EmailQuestionItemBinding = FormQuestionEmailItemBinding
typealias DateQuestionBinding = FormQuestionDateTimeItemBinding
typealias DateQuestionItemBinding = FormQuestionDateItemBinding
typealias TimeQuestionItemBinding = FormQuestionTimeItemBinding
typealias AcceptanceItemBinding = FormQuestionEsignatureItemBinding
typealias FileUploadBinding = FormQuestionFileUploadBinding

/** Calls [onText] with the text after each edit. */
private fun TextView.onEdited(onText: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    // Only afterTextChanged acts, so the callback sees the finished text once per edit, including
    // text written by show, which stores the same value back.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    // A null Editable is passed on as "".
    override fun afterTextChanged(s: Editable?) = onText(s?.toString().orEmpty())
})

/** Shows [value] unless the field already holds it (so typing keeps its cursor). */
private fun TextView.show(value: String?) {
    // Compares as strings with null read as "": a null answer in an empty field writes nothing,
    // while "abc" shown against "abcd" replaces the whole text.
    if (text.toString() != value.orEmpty()) text = value.orEmpty()
}

/** A shown date or time read in [pattern] ([utc] for the date pickers' days), written in [out]; "" when it does not parse. */
private fun convert(text: String, pattern: DateFormat, out: String, utc: Boolean): String = try {
    // This sets the zone on the caller's formatter itself; each call site here passes a newly made
    // one, so no other formatter is changed.
    if (utc) pattern.timeZone = TimeZone.getTimeZone("UTC")
    // Reading and writing both in UTC turns a typed day into midnight UTC of that day and writes
    // that same day back, whatever the device's zone. For times, where utc is false, "02:30 PM"
    // read as hh:mm a becomes "14:30".
    SimpleDateFormat(out, Locale.US).apply { if (utc) timeZone = TimeZone.getTimeZone("UTC") }.format(pattern.parse(text)!!)
} catch (e: ParseException) {
    ""
}

/** A kept date or time in [stored] ([utc] for the date pickers' days), written with [shown]; "" when it does not parse. */
private fun display(value: String?, stored: String, shown: DateFormat, utc: Boolean): String = try {
    // Mirrors convert: parses the stored form and formats the shown form.
    val parser = SimpleDateFormat(stored, Locale.US)
    if (utc) {
        parser.timeZone = TimeZone.getTimeZone("UTC")
        // The shown formatter passed in also gets its zone changed, for the same reason as in
        // convert.
        shown.timeZone = TimeZone.getTimeZone("UTC")
    }
    // A null or empty value parses as "", which throws ParseException, so an unanswered question
    // shows "".
    shown.format(parser.parse(value.orEmpty())!!)
} catch (e: ParseException) {
    ""
}

/**
 * Text question row. Its watcher is installed once in init and reads question at each edit, so
 * edits always go to whichever question is bound at that moment, and edits are dropped while none
 * is set.
 */
class FormQuestionTextItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val questionContainer: View = root
    @JvmField val questionTitle: TextView = root.findViewById(R.id.question_title)
    @JvmField val answerLayout: TextInputLayout = root.findViewById(R.id.answer_layout)
    @JvmField val answerInput: EditText = root.findViewById(R.id.answer_input)
    @JvmField val errorText: View = root.findViewById(R.id.error_text)
    // The names the character-limit watcher gives the same views
    @JvmField val errorIcon: View = errorText
    /**
     * inputContainer is the row's root view, the same one as questionContainer.
     */
    @JvmField val inputContainer: View = questionContainer
    @JvmField val textInputLayout: TextInputLayout = answerLayout
    var question: TextQuestion? = null
        set(value) { field = value; variablesChanged() }

    init { answerInput.onEdited { question?.answer = it } }

    override fun bindVariables() {
        questionTitle.text = question?.label
        answerInput.show(question?.answer)
    }
}

/**
 * Radio row: only the title is bound; no option or answer is written to radioGroup here.
 */
class FormQuestionSingleOptionItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val questionTitle: TextView = root.findViewById(R.id.question_title)
    @JvmField val radioGroup: RadioGroup = root.findViewById(R.id.radio_group)
    @JvmField val errorText: View = root.findViewById(R.id.error_text)
    var question: RadioQuestion? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        questionTitle.text = question?.label
    }
}

/**
 * Multiple option row: its field names are the layout ids, and only the title is bound; the
 * options list is not filled here.
 */
class FormQuestionMultipleOptionItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val RootQuestionItem: View = root
    @JvmField val FormQuestionTitle: TextView = root.findViewById(R.id.FormQuestionTitle)
    @JvmField val InputLayoutQuestionMultiSelect: TextInputLayout = root.findViewById(R.id.InputLayoutQuestionMultiSelect)
    @JvmField val SelectedItemsText: TextView = root.findViewById(R.id.SelectedItemsText)
    @JvmField val options: RecyclerView = root.findViewById(R.id.options)
    @JvmField val FormRequiredMultipleSelectErrorMessage: View = root.findViewById(R.id.FormRequiredMultipleSelectErrorMessage)
    var question: MultiSelectQuestion? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        FormQuestionTitle.text = question?.label
    }
}

/**
 * Dropdown row: only the title is bound; the Spinner gets no items or selection here.
 */
class FormQuestionSingleSelectItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val questionTitle: TextView = root.findViewById(R.id.question_title)
    @JvmField val dropdown: Spinner = root.findViewById(R.id.dropdown)
    @JvmField val errorText: View = root.findViewById(R.id.error_text)
    var question: DropdownQuestion? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        questionTitle.text = question?.label
    }
}

/**
 * Checkbox row: only the title is bound; the options list is not filled here.
 */
class FormQuestionMultipleSelectItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val questionTitle: TextView = root.findViewById(R.id.question_title)
    @JvmField val options: RecyclerView = root.findViewById(R.id.options)
    @JvmField val errorText: View = root.findViewById(R.id.error_text)
    var question: CheckboxQuestion? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        questionTitle.text = question?.label
    }
}

class FormQuestionScaleOptionItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val questionTitle: TextView = root.findViewById(R.id.question_title)
    @JvmField val scale: Slider = root.findViewById(R.id.scale)
    @JvmField val scaleValue: TextView = root.findViewById(R.id.scale_value)
    @JvmField val errorText: View = root.findViewById(R.id.error_text)
    var question: ScaleQuestion? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        questionTitle.text = question?.label
        // selectedValue is read as a 1-based position in items: "3" shows items[2].label, while a
        // non-number, "0" or a value past the end yields null, which leaves the text empty.
        scaleValue.text = question?.let { q -> q.selectedValue.toIntOrNull()?.let { q.items.getOrNull(it - 1)?.label } }
    }
}

class FormEmptyItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

/**
 * Phone row: answerField is kept in step with question.answer the same way as the text row.
 */
class FormQuestionPhoneItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val questionTitle: TextView = root.findViewById(R.id.question_title)
    @JvmField val answerField: EditText = root.findViewById(R.id.answer_field)
    @JvmField val errorText: View = root.findViewById(R.id.error_text)
    /**
     * errorIcon is the errorText view, inputContainer is the root, and textInputLayout is the
     * answer_layout view.
     */
    @JvmField val errorIcon: View = errorText
    @JvmField val inputContainer: View = root
    @JvmField val textInputLayout: TextInputLayout = root.findViewById(R.id.answer_layout)
    var question: PhoneNumberQuestion? = null
        set(value) { field = value; variablesChanged() }

    init { answerField.onEdited { question?.answer = it } }

    override fun bindVariables() {
        questionTitle.text = question?.label
        answerField.show(question?.answer)
    }
}

/**
 * Email row: the layout-id names and the second names below refer to the same views, and the
 * answer is kept in step as in the text row.
 */
class FormQuestionEmailItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val RootQuestionItem: View = root
    @JvmField val FormQuestionEmailItemTitle: TextView = root.findViewById(R.id.FormQuestionEmailItemTitle)
    @JvmField val InputLayoutTitle: TextInputLayout = root.findViewById(R.id.InputLayoutTitle)
    @JvmField val etAnswerResponse: EditText = root.findViewById(R.id.et_answer_response)
    @JvmField val FormRequiredMessageTextView: View = root.findViewById(R.id.FormRequiredMessageTextView)
    // The names the focus and character-limit listeners give the same views
    @JvmField val answerInput: EditText = etAnswerResponse
    @JvmField val errorIcon: View = FormRequiredMessageTextView
    @JvmField val inputContainer: View = RootQuestionItem
    @JvmField val textInputLayout: TextInputLayout = InputLayoutTitle
    var question: EmailQuestion? = null
        set(value) { field = value; variablesChanged() }

    init { etAnswerResponse.onEdited { question?.answer = it } }

    override fun bindVariables() {
        FormQuestionEmailItemTitle.text = question?.label
        etAnswerResponse.show(question?.answer)
    }
}

/**
 * Date-and-time row holding the date and the time of one DateQuestion.
 */
class FormQuestionDateTimeItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val dateTimePickerLayout: View = root
    @JvmField val dateQuestionLabel: TextView = root.findViewById(R.id.dateQuestionLabel)
    @JvmField val dateTextInputLayout: TextInputLayout = root.findViewById(R.id.dateTextInputLayout)
    @JvmField val textInputTextBoxDate: TextView = root.findViewById(R.id.textInputTextBoxDate)
    @JvmField val timeTextInputLayout: TextInputLayout = root.findViewById(R.id.timeTextInputLayout)
    @JvmField val textInputTextBoxTime: TextView = root.findViewById(R.id.textInputTextBoxTime)
    @JvmField val dateQuestionRequiredLabel: View = root.findViewById(R.id.dateQuestionRequiredLabel)
    /**
     * Reading question before a question is set throws because of the !! in its getter; the
     * watchers and bindVariables read bound, so they work with null.
     */
    private var bound: DateQuestion? = null
    var question: DateQuestion
        get() = bound!!
        set(value) { bound = value; variablesChanged() }

    /**
     * The date is read with the device's locale, so a typed month name must be in the device's
     * language; the time is always read with US AM/PM markers.
     */
    init {
        // The rows show "MMM d, yyyy" and "hh:mm AM"; the answer keeps yyyy-MM-dd and HH:mm.
        textInputTextBoxDate.onEdited { bound?.date = convert(it, SimpleDateFormat("MMM d, yyyy", Locale.getDefault()), "yyyy-MM-dd", true) }
        textInputTextBoxTime.onEdited { bound?.time = convert(it, SimpleDateFormat("hh:mm a", Locale.US), "HH:mm", false) }
    }

    override fun bindVariables() {
        dateQuestionLabel.text = bound?.label
        // Uses the same patterns in reverse; a stored value that is empty or does not parse shows
        // as "".
        textInputTextBoxDate.show(display(bound?.date, "yyyy-MM-dd", SimpleDateFormat("MMM d, yyyy", Locale.getDefault()), true))
        textInputTextBoxTime.show(display(bound?.time, "HH:mm", SimpleDateFormat("hh:mm a", Locale.US), false))
    }
}

/**
 * Date-only row; DateFormat.getDateInstance follows the device locale's default date style for
 * both reading and showing, and the question is held in item rather than question.
 */
class FormQuestionDateItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val container: View = root
    @JvmField val label: TextView = root.findViewById(R.id.label)
    @JvmField val layout: TextInputLayout = root.findViewById(R.id.layout)
    @JvmField val dateInput: EditText = root.findViewById(R.id.date_input)
    @JvmField val errorText: View = root.findViewById(R.id.errorText)
    var item: DateQuestion? = null
        set(value) { field = value; variablesChanged() }

    /**
     * Text that does not parse yet, such as a half-typed date, sets date to "" until it is
     * complete.
     */
    init { dateInput.onEdited { item?.date = convert(it, DateFormat.getDateInstance(), "yyyy-MM-dd", true) } }

    override fun bindVariables() {
        label.text = item?.label
        dateInput.show(display(item?.date, "yyyy-MM-dd", DateFormat.getDateInstance(), true))
    }
}

/**
 * Time-only row: the typed text is stored as is, with no conversion, unlike the date-and-time row.
 */
class FormQuestionTimeItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val container: View = root
    @JvmField val label: TextView = root.findViewById(R.id.label)
    @JvmField val inputLayout: TextInputLayout = root.findViewById(R.id.input_layout)
    @JvmField val timeInput: EditText = root.findViewById(R.id.time_input)
    @JvmField val errorText: View = root.findViewById(R.id.errorText)
    var question: DateQuestion? = null
        set(value) { field = value; variablesChanged() }

    init { timeInput.onEdited { question?.time = it } }

    override fun bindVariables() {
        label.text = question?.label
        timeInput.show(question?.time)
    }
}

/**
 * Acceptance row: question throws if read before it is set, and vm changes only through setVm,
 * which also rebinds the row.
 */
class FormQuestionEsignatureItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val acceptanceTextInputLayout: View = root
    @JvmField val acceptanceQuestionLabel: TextView = root.findViewById(R.id.acceptanceQuestionLabel)
    @JvmField val acceptanceQuestionAnswerLabel: TextInputLayout = root.findViewById(R.id.acceptanceQuestionAnswerLabel)
    @JvmField val etAnswerResponse: EditText = root.findViewById(R.id.et_answer_response)
    @JvmField val acceptanceField: View = root.findViewById(R.id.acceptanceField)
    @JvmField val acceptanceText: TextView = root.findViewById(R.id.acceptanceText)
    @JvmField val requiredQuestionLabel: View = root.findViewById(R.id.requiredQuestionLabel)
    private var bound: AcceptanceQuestion? = null
    var question: AcceptanceQuestion
        get() = bound!!
        set(value) { bound = value; variablesChanged() }
    var vm: FormV2DetailsViewModel? = null
        private set

    fun setVm(viewModel: FormV2DetailsViewModel) {
        vm = viewModel
        variablesChanged()
    }

    override fun bindVariables() {
        acceptanceQuestionLabel.text = bound?.label
        // The answer field shows fullName; this row attaches no watcher, so edits in it are not
        // copied back to the question.
        etAnswerResponse.show(bound?.fullName)
    }
}

/**
 * File upload row: only the label is bound; the attachments list and buttons are not filled or
 * wired here.
 */
class FormQuestionFileUploadBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val container: View = root
    @JvmField val label: TextView = root.findViewById(R.id.label)
    @JvmField val helperText: TextView = root.findViewById(R.id.helper_text)
    @JvmField val attachmentsList: RecyclerView = root.findViewById(R.id.attachments_list)
    @JvmField val uploadButton: View = root.findViewById(R.id.upload_button)
    @JvmField val addButton: View = root.findViewById(R.id.add_button)
    @JvmField val errorView: View = root.findViewById(R.id.error_view)
    var question: FileQuestion? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        label.text = question?.label
    }
}

/** An option button of a multiple option question: its label, pressed while chosen. */
class MultipleOptionListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * The layout's root must itself be a MaterialButton, or the constructor throws
     * ClassCastException.
     */
    @JvmField val optionButton: MaterialButton = root as MaterialButton
    var question: QuestionOption? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        optionButton.text = question?.label
        // A null question or a null or false selected leaves the button unchecked.
        optionButton.isChecked = question?.selected == true
    }

    companion object {
        /**
         * The declared return type decides which binding class DataBindingUtil.inflate's result is
         * taken as; attach decides whether the row is added to parent at once.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): MultipleOptionListItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.multiple_option_list_item, parent, attach)
    }
}

/** A checkbox option: its label, ticked while chosen. */
class MultipleSelectionItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * The layout's root must itself be a CheckBox, or the constructor throws ClassCastException.
     */
    @JvmField val checkable: CheckBox = root as CheckBox
    var item: QuestionOption? = null
        set(value) { field = value; variablesChanged() }

    override fun bindVariables() {
        checkable.text = item?.label
        // A null item or a null or false selected leaves the box unticked.
        checkable.isChecked = item?.selected == true
    }

    companion object {
        /**
         * Inflates multiple_selection_item the same way the option button's inflate does.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): MultipleSelectionItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.multiple_selection_item, parent, attach)
    }
}
