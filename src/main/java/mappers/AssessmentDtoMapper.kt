package mappers

import com.branelor.rooms.assessments.provider.remote.models.QuestionChoiceDTO
import com.branelor.rooms.assessments.provider.remote.models.QuestionDTO
import model.Choice
import model.MultipleChoiceQuestion
import model.Question
import model.QuestionDetails
import question.QuestionType

/** Maps the assessment service's question DTOs to the questions the screens use. */
object AssessmentDtoMapper {

    /** Choice questions keep their choices, unselected; any other type becomes a text question. */
    @JvmStatic
    fun toQuestion(dto: QuestionDTO?): Question {
        val type = QuestionType.from(dto?.questionType)
        val id = dto?.id.orEmpty()
        return if (type.isChoice) {
            MultipleChoiceQuestion(
                id = id,
                type = type,
                choices = dto?.choices.orEmpty().map { toChoice(it) },
                title = dto?.title.orEmpty(),
                description = dto?.description.orEmpty(),
                points = dto?.points.orEmpty(),
            )
        } else {
            QuestionDetails(
                id = id,
                type = type,
                text = "",
                title = dto?.title.orEmpty(),
                description = dto?.description.orEmpty(),
                points = dto?.points.orEmpty(),
            )
        }
    }

    /** A choice as the service lists it, unselected; correctAnswer marks the right ones in graded results. */
    @JvmStatic
    fun toChoice(dto: QuestionChoiceDTO?): Choice =
        Choice(
            id = dto?.id.orEmpty(),
            selected = false,
            isCorrect = dto?.isCorrectAnswer == true,
            title = dto?.title.orEmpty(),
            questionId = dto?.questionId.orEmpty(),
        )
}
