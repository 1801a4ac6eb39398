/*
 * Builds and sends a form submission. It walks the view model's current question list and turns
 * each answered question into Answer entries according to its type. It then wraps them in a
 * SubmitFormBody and collects the repository's submit flow with a FormDetailsCollector. Nothing is
 * sent when the list value is null, and question types not matched by the when add no entry.
 */
package app.forms.questions

import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.media.formsv2.provider.repository.models.Answer
import com.branelor.media.formsv2.provider.repository.models.Attributes
import com.branelor.media.formsv2.provider.repository.models.Data
import com.branelor.media.formsv2.provider.repository.models.SubmitFormBody
import formsmodels.AcceptanceQuestion
import formsmodels.CheckboxQuestion
import formsmodels.DateQuestion
import formsmodels.DropdownQuestion
import formsmodels.EmailQuestion
import formsmodels.FileQuestion
import formsmodels.MultiSelectQuestion
import formsmodels.PhoneNumberQuestion
import formsmodels.RadioQuestion
import formsmodels.ScaleQuestion
import formsmodels.TextQuestion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Submits the answers to the backend.
 *
 */
suspend fun FormV2DetailsViewModel.submitFormAnswers(contextId: String) {
    formList.value?.let { questions ->
        val formId = form?.uniqueId ?: ""
        val answers = ArrayList<Answer>()
        for (question in questions) {
            // Only answered questions are sent
            if (question.isAnswered()) {
                when (question) {
                    is TextQuestion -> answers.add(Answer(question.id, question.answer))
                    is RadioQuestion -> {
                        // Only the first selected option is sent
                        val optionId = question.options.filter { it.selected }.map { it.id }.firstOrNull()
                        // When no option is selected, firstOrNull yields null and the Answer
                        // carries a null option id.
                        answers.add(Answer(question.id, null, optionId))
                    }
                    is CheckboxQuestion -> {
                        // Each option in the current selection becomes its own Answer under the
                        // same question id, so one question can yield several entries.
                        for (option in question.currentSelection().options) {
                            answers.add(Answer(question.id, null, option.id))
                        }
                    }
                    is DropdownQuestion -> answers.add(Answer(question.id, null, question.selectedOptionId()))
                    is MultiSelectQuestion -> {
                        // Same one-entry-per-option rule as checkboxes, but read straight from the
                        // options' selected flags instead of currentSelection().
                        val selected = question.options.filter { it.selected }
                        for (option in selected) {
                            answers.add(Answer(question.id, null, option.id))
                        }
                    }
                    is ScaleQuestion -> {
                        // The selected value is 1-based
                        val index = Integer.valueOf(question.selectedValue) - 1
                        // Example: selectedValue "3" gives index 2, so the third item's value is
                        // sent as an Int. A non-numeric value makes Integer.valueOf throw
                        // NumberFormatException.
                        answers.add(Answer(question.id, null, question.items[index].value.toInt()))
                    }
                    is EmailQuestion -> answers.add(Answer(question.id, question.answer))
                    is PhoneNumberQuestion -> answers.add(Answer(question.id, question.answer))
                    is DateQuestion -> {
                        // Type "date" sends only the date, and "time" sends the time plus the zone
                        // name. Any other type sends the date, time and zone name joined by single
                        // spaces.
                        val value = when (question.type) {
                            "date" -> question.date
                            "time" -> "${question.time} ${DateQuestion.timeZoneName()}"
                            else -> "${question.date} ${question.time} ${DateQuestion.timeZoneName()}"
                        }
                        answers.add(Answer(question.id, value))
                    }
                    is AcceptanceQuestion -> answers.add(Answer(question.id, question.answer, null, question.acceptedAt))
                    is FileQuestion -> answers.add(Answer(question.id))
                }
            }
        }
        val body = SubmitFormBody(Data(Attributes(answers)))
        // flowOn moves only the upstream work to Dispatchers.Default, and collection runs in the
        // caller's coroutine. This call suspends until the flow completes.
        repository.submitFormAnswers(formId, contextId, body).flowOn(Dispatchers.Default)
            .collect(FormDetailsCollector(this, 1))
    }
}
