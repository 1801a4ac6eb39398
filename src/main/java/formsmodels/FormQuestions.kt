package formsmodels

import com.branelor.media.formsv2.details.models.QuestionUI

/** One choice of an option question. */
class QuestionOption(val id: String, val label: String, val value: String, var selected: Boolean = false) {
    val isSelected: Boolean get() = selected
}

/** An e-signature question's accepted disclosure: when ([acceptedAtTimestamp]) and for which question ([questionKey]). */
class QuestionAnswer(val acceptedAtTimestamp: String, val questionKey: Int, val isQuestionAccepted: Boolean)

/** The chosen options of a checkbox question. */
class Selection(val options: List<QuestionOption>)

/** The details screen's questions under the names the submission and the holders use. */
typealias FormQuestion = QuestionUI
typealias TextQuestion = QuestionUI.TextQuestion
typealias RadioQuestion = QuestionUI.SingleOptionQuestion
typealias MultiSelectQuestion = QuestionUI.MultipleOptionQuestion
typealias DropdownQuestion = QuestionUI.SingleSelectionQuestion
typealias CheckboxQuestion = QuestionUI.MultipleSelectionQuestion
typealias ScaleQuestion = QuestionUI.ScaleQuestion
typealias PhoneNumberQuestion = QuestionUI.PhoneNumberQuestion
typealias EmailQuestion = QuestionUI.EmailQuestion
typealias DateQuestion = QuestionUI.DateTimeQuestion
typealias AcceptanceQuestion = QuestionUI.ESignatureQuestion
typealias FileQuestion = QuestionUI.UploadFileQuestion
