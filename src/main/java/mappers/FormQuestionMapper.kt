/*
 * Turns a form's elements into typed questions for the details screen. Elements are sorted by
 * position and each is mapped by its element type. An element with no id or an unknown type is
 * dropped. A missing label, option field or character limit becomes "" or 0, and a missing
 * required flag means not required.
 */
package mappers

import com.branelor.media.formsv2.provider.repository.models.FormElementDTO
import com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO
import formsmodels.AcceptanceQuestion
import formsmodels.CheckboxQuestion
import formsmodels.DateQuestion
import formsmodels.DropdownQuestion
import formsmodels.EmailQuestion
import formsmodels.FileQuestion
import formsmodels.FormQuestion
import formsmodels.MultiSelectQuestion
import formsmodels.PhoneNumberQuestion
import formsmodels.QuestionOption
import formsmodels.RadioQuestion
import formsmodels.ScaleQuestion
import formsmodels.TextQuestion

/** Maps a form's elements, in position order, to the details screen's questions. */
class FormQuestionMapper {
    /**
     * The sort is stable and treats a null position as 0, so positions [2, null, 1] come out as
     * null, 1, 2.
     */
    fun mapQuestions(form: FormsResponseDTO): List<FormQuestion> =
        form.elements.orEmpty().sortedBy { it.position ?: 0 }.mapNotNull(::toQuestion)

    private fun toQuestion(element: FormElementDTO): FormQuestion? {
        // An element with no id gives null, and mapNotNull drops it.
        val id = element.id ?: return null
        val label = element.label.orEmpty()
        val required = element.required == true
        val position = element.position ?: 0
        // Options are built for every element, but only the radio, multi-select, dropdown,
        // checkbox and scale questions take them.
        val options = element.options.orEmpty().map { QuestionOption(it.id.orEmpty(), it.label.orEmpty(), it.value.orEmpty()) }
        // Types must match exactly; an unlisted or null type gives null, so the element is left
        // out of the list.
        return when (element.elementType) {
            "text" -> TextQuestion(id, label, required, position, charLimit = element.charLimit ?: 0)
            "single_option" -> RadioQuestion(id, label, required, position, options)
            "multiple_option" -> MultiSelectQuestion(id, label, required, position, options)
            "single_selection" -> DropdownQuestion(id, label, required, position, options)
            "multiple_selection" -> CheckboxQuestion(id, label, required, position, options)
            "scale" -> ScaleQuestion(id, label, required, position, options)
            "phone" -> PhoneNumberQuestion(id, label, required, position, charLimit = element.charLimit ?: 0)
            "email" -> EmailQuestion(id, label, required, position, charLimit = element.charLimit ?: 0)
            "date", "time", "date_time" -> DateQuestion(id, label, required, position, element.elementType!!)
            "e_signature" -> AcceptanceQuestion(id, label, required, position)
            "file_upload" -> FileQuestion(id, label, required, position)
            else -> null
        }
    }
}
