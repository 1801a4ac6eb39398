package com.branelor.media.formsv2.details.models

import formsmodels.QuestionOption
import formsmodels.Selection
import java.util.TimeZone

/**
 * A question of a forms v2 form, answered on the details screen; one subclass per question type
 * (the `formsmodels` names are the same classes).
 */
sealed class QuestionUI(
    val id: String,
    val label: String,
    val required: Boolean,
    val position: Int,
) {
    abstract fun isAnswered(): Boolean

    /** The answer differs from the empty form. */
    fun isModified(): Boolean = isAnswered()

    open val options: List<QuestionOption> get() = emptyList()

    class TextQuestion(id: String, label: String, required: Boolean, position: Int, val maxLength: Int = 0, var answer: String = "", val charLimit: Int = 0) :
        QuestionUI(id, label, required, position) {
        val text: String get() = answer
        override fun isAnswered() = answer.isNotBlank()
    }

    class EmailQuestion(id: String, label: String, required: Boolean, position: Int, val maxLength: Int = 0, var answer: String = "", val charLimit: Int = 0) :
        QuestionUI(id, label, required, position) {
        val text: String get() = answer
        override fun isAnswered() = answer.isNotBlank()
    }

    class PhoneNumberQuestion(id: String, label: String, required: Boolean, position: Int, var answer: String = "", val charLimit: Int = 0) :
        QuestionUI(id, label, required, position) {
        val text: String get() = answer
        override fun isAnswered() = answer.isNotBlank()
    }

    /** Single option (radio buttons). */
    class SingleOptionQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
        QuestionUI(id, label, required, position) {
        override fun isAnswered() = options.any { it.selected }
    }

    /** Multiple selection (checkboxes). */
    class MultipleSelectionQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
        QuestionUI(id, label, required, position) {
        fun currentSelection() = Selection(options.filter { it.selected })
        override fun isAnswered() = options.any { it.selected }
    }

    /** Single selection (dropdown). */
    class SingleSelectionQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
        QuestionUI(id, label, required, position) {
        fun selectedOptionId(): String? = options.firstOrNull { it.selected }?.id
        override fun isAnswered() = selectedOptionId() != null
    }

    /** Multiple option (toggle buttons). */
    class MultipleOptionQuestion(id: String, label: String, required: Boolean, position: Int, override val options: List<QuestionOption>) :
        QuestionUI(id, label, required, position) {
        fun hasAnswer() = options.any { it.selected }
        override fun isAnswered() = hasAnswer()
    }

    /** A scale: [selectedValue] is the 1-based position of the chosen item. */
    class ScaleQuestion(id: String, label: String, required: Boolean, position: Int, val items: List<QuestionOption>, var selectedValue: String = "") :
        QuestionUI(id, label, required, position) {
        override fun isAnswered() = selectedValue.toIntOrNull()?.let { it in 1..items.size } == true
    }

    /** A date ("date"), a time ("time") or both (any other [type]). */
    class DateTimeQuestion(
        id: String, label: String, required: Boolean, position: Int,
        val type: String,
        var date: String = "",
        var time: String = "",
    ) : QuestionUI(id, label, required, position) {
        /** The date (yyyy-MM-dd) when one is set. */
        val dateValue: String? get() = date.ifEmpty { null }
        /** The time as the date-and-time row shows it ("03:05 PM"). */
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
    class ESignatureQuestion(id: String, label: String, required: Boolean, position: Int, val questionKey: Int = id.toIntOrNull() ?: 0) :
        QuestionUI(id, label, required, position) {
        var fullName: String = ""
        var acceptedAt: String? = null
        /** The disclosure's acceptance time (empty: not accepted). */
        var acceptedAtTimestamp: String?
            get() = acceptedAt
            set(value) { acceptedAt = value?.takeIf { it.isNotEmpty() } }
        val answer: String get() = fullName

        override fun isAnswered() = fullName.isNotBlank() && !acceptedAt.isNullOrEmpty()
    }

    /** A file upload; the files are uploaded separately. */
    class UploadFileQuestion(id: String, label: String, required: Boolean, position: Int) : QuestionUI(id, label, required, position) {
        val attachments: MutableList<String> = mutableListOf()
        override fun isAnswered() = attachments.isNotEmpty()
    }
}
