package formsmodels

import java.util.TimeZone

/** A question of a forms v2 form, answered on the details screen. */
abstract class FormQuestion(
    val id: String,
    val label: String,
    val required: Boolean,
    val position: Int,
) {
    abstract fun isAnswered(): Boolean

    /** The answer differs from the empty form. */
    fun isModified(): Boolean = isAnswered()

    open val options: List<QuestionOption> get() = emptyList()
}

/** One choice of an option question. */
class QuestionOption(val id: String, val label: String, val value: String, var selected: Boolean = false) {
    val isSelected: Boolean get() = selected
}

/** The chosen options of a checkbox question. */
class Selection(val options: List<QuestionOption>)

class TextQuestion(id: String, label: String, required: Boolean, position: Int, val maxLength: Int = 0, var answer: String = "") :
    FormQuestion(id, label, required, position) {
    override fun isAnswered() = answer.isNotBlank()
}

class EmailQuestion(id: String, label: String, required: Boolean, position: Int, val maxLength: Int = 0, var answer: String = "") :
    FormQuestion(id, label, required, position) {
    override fun isAnswered() = answer.isNotBlank()
}

class PhoneNumberQuestion(id: String, label: String, required: Boolean, position: Int, var answer: String = "") :
    FormQuestion(id, label, required, position) {
    override fun isAnswered() = answer.isNotBlank()
}

/** Single option (radio buttons). */
class RadioQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
    FormQuestion(id, label, required, position) {
    override fun isAnswered() = options.any { it.selected }
}

/** Multiple selection (checkboxes). */
class CheckboxQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
    FormQuestion(id, label, required, position) {
    fun currentSelection() = Selection(options.filter { it.selected })
    override fun isAnswered() = options.any { it.selected }
}

/** Single selection (dropdown). */
class DropdownQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
    FormQuestion(id, label, required, position) {
    fun selectedOptionId(): String? = options.firstOrNull { it.selected }?.id
    override fun isAnswered() = selectedOptionId() != null
}

/** Multiple option (toggle buttons). */
class MultiSelectQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
    FormQuestion(id, label, required, position) {
    fun hasAnswer() = options.any { it.selected }
    override fun isAnswered() = hasAnswer()
}

/** A scale: [selectedValue] is the 1-based position of the chosen item. */
class ScaleQuestion(id: String, label: String, required: Boolean, position: Int, val items: List<QuestionOption>, var selectedValue: String = "") :
    FormQuestion(id, label, required, position) {
    override fun isAnswered() = selectedValue.toIntOrNull()?.let { it in 1..items.size } == true
}

/** A date ("date"), a time ("time") or both (any other [type]). */
class DateQuestion(
    id: String, label: String, required: Boolean, position: Int,
    val type: String,
    var date: String = "",
    var time: String = "",
) : FormQuestion(id, label, required, position) {
    var dateValue: Long? = null
    var timeValue: String? = null

    override fun isAnswered() = when (type) {
        "date" -> date.isNotEmpty()
        "time" -> time.isNotEmpty()
        else -> date.isNotEmpty() && time.isNotEmpty()
    }

    companion object {
        /** The device's time zone, sent with every time. */
        fun timeZoneName(): String = TimeZone.getDefault().id
    }
}

/** An e-signature: the signer's full name, accepted at [acceptedAt] once the disclosure is agreed. */
class AcceptanceQuestion(id: String, label: String, required: Boolean, position: Int, val questionKey: String = id) :
    FormQuestion(id, label, required, position) {
    var fullName: String = ""
    var acceptedAt: String? = null
    var acceptedAtTimestamp: Long? = null
    val answer: String get() = fullName

    override fun isAnswered() = fullName.isNotBlank() && !acceptedAt.isNullOrEmpty()
}

/** A file upload; the files are uploaded separately. */
class FileQuestion(id: String, label: String, required: Boolean, position: Int) : FormQuestion(id, label, required, position) {
    val attachments: MutableList<String> = mutableListOf()
    override fun isAnswered() = attachments.isNotEmpty()
}
