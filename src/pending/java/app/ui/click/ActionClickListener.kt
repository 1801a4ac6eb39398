package app.ui.click

import android.view.View
import assessmentmodels.SubmitSummary
import athleticsbinding.AthleticScoreItemBindingImpl
import app.attachments.ui.AttachmentViewBindingImpl
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import androidx.lifecycle.viewModelScope
import callbacks.ClickCallback
import kotlinx.coroutines.launch
import mathutils.FlagValue
import mathutils.isPositive
import mathutils.isTrue
import diningbinding.DiningMenuItemBindingImpl
import documentsbinding.DocumentFolderItemBindingImpl
import eventsbinding.EventItemBindingImpl
import formdetails.QuestionError
import formdetails.SubmitFormCoroutine
import formdetailsbinding.FormDetailsBindingImpl
import formlistbinding.FormItemBindingImpl
import formquestions.UnsupportedQuestion
import formslist.OpenFormDirections
import gradedbinding.GradedAssessmentBindingImpl
import staffbinding.StaffMemberItemBindingImpl
import staffnav.OpenStaffMemberDirections
import submitbinding.SubmitAssessmentBindingImpl

/**
 * kind selects the expected type of viewModel, and a mismatch throws ClassCastException on click.
 * For kinds with several buttons, id selects which action runs.
 */
class ActionClickListener(
    val id: Int,
    val kind: Int,
    val viewModel: Any
) : View.OnClickListener {

    @Suppress("RedundantMathOperation", "RedundantSamConstructor")
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (viewModel as ClickCallback).onCallbackClick(id)
            1 -> (viewModel as ClickCallback).onCallbackClick(id)
            2 -> {
                val cls = (viewModel as AttachmentViewBindingImpl)
                when (id) {
                    1 -> {
                        val vm = cls.viewModel ?: return

                        val list = vm.attachments.value ?: emptyList()

                        val current = vm.currentAttachment.value
                        if (current != null) {
                            // indexOf gives -1 when the current attachment is not in the list.
                            val index = list.indexOf(current)
                            if (index.isPositive()) {
                                val previousIndex = index - 1
                                vm.currentAttachment.value = list[previousIndex]
                                if (!previousIndex.isPositive()) {
                                    vm.hasPrevious.value = false
                                }
                            }
                            // hasNext is set true whenever a current attachment exists, even if it
                            // did not move.
                            vm.hasNext.value = true
                        }
                    }

                    2 -> {
                        val vm = cls.viewModel ?: return

                        val list = vm.attachments.value ?: emptyList()

                        val current = vm.currentAttachment.value
                        if (current != null) {
                            val index = list.indexOf(current)
                            // With 3 attachments and index 2, 2 < 2 fails and hasNext becomes
                            // false. An index of -1 in a non-empty list moves to the first
                            // attachment. An empty list always sets hasNext false.
                            if (index < (list.size - 1)) {
                                vm.currentAttachment.value = list[index + 1]
                                vm.hasPrevious.value = true
                            } else {
                                vm.hasNext.value = false
                            }
                        }
                    }
                }
            }

            3 -> (viewModel as ClickCallback).onCallbackClick(id)

            4 -> (viewModel as ClickCallback).onCallbackClick(id)

            5 -> (viewModel as ClickCallback).onCallbackClick(id)

            6 -> (viewModel as ClickCallback).onCallbackClick(id)

            7 -> {
                val cls = (viewModel as DocumentFolderItemBindingImpl)
                when (id) {
                    1 -> {
                        val item = cls.folder
                        // Both ids open the folder the same way, and only when both the view model
                        // and the folder are set.
                        if (cls.viewModel != null && item != null) cls.viewModel!!.openFolder(item.folderId)
                    }

                    2 -> {
                        val item = cls.folder
                        if (cls.viewModel != null && item != null) cls.viewModel!!.openFolder(item.folderId)
                    }
                }
            }

            8 -> {
                @Suppress("DuplicatedCode") val cls = (viewModel as AthleticScoreItemBindingImpl)
                when (id) {
                    1 -> {
                        val item = cls.score
                        // A null score is still forwarded, since only the view model is checked.
                        if (cls.viewModel != null) cls.viewModel!!.scoreClicked.value = item
                    }

                    2 -> {
                        val item = cls.score
                        if (cls.viewModel != null) cls.viewModel!!.scoreSecondaryClicked.value = item
                    }

                    3 -> {
                        val item = cls.score
                        if (cls.viewModel != null) cls.viewModel!!.scoreTertiaryClicked.value = item
                    }
                }
            }

            9 -> {
                val cls = (viewModel as DiningMenuItemBindingImpl)
                if (cls.viewModel != null) cls.viewModel!!.selectedMenu.postValue(cls.menu)
            }

            10 -> {
                @Suppress("DuplicatedCode") val cls = (viewModel as EventItemBindingImpl)
                when (id) {
                    1 -> {
                        val item = cls.event
                        if (cls.viewModel != null) cls.viewModel!!.eventClicked.value = item
                    }

                    2 -> {
                        val item = cls.event
                        if (cls.viewModel != null) cls.viewModel!!.eventSecondaryClicked.value = item
                    }

                    3 -> {
                        val item = cls.event
                        if (cls.viewModel != null) cls.viewModel!!.eventTertiaryClicked.value = item
                    }
                }
            }

            11 -> {
                val cls = (viewModel as FormDetailsBindingImpl)
                val model = cls.viewModel ?: return

                // The checks run in order: question errors, then an unanswered form, then
                // unsupported questions. Submission runs only when all three pass.
                if (model.questions.value?.any { it.hasError() }.isTrue()) {

                    // Each erroring question is stored with its position in the questions list.
                    model.questionErrors.postValue(ArrayList<QuestionError>().apply {
                        model.questions.value?.forEachIndexed { index, question ->
                            if (question.hasError()) add(QuestionError(question, index))
                        }
                    })

                    // The scroll target is read from displayedQuestionErrors. When nothing there
                    // still has an error, no scroll event is sent.
                    val result = model.displayedQuestionErrors.value?.find { it.question.hasError() }
                    if (result != null) {
                        model.scrollToErrorEvent.value = FlagValue(result, false)
                    }
                } else if (!model.questions.value?.any { it.isAnswered() }.isTrue()) {
                    model.emptyFormEvent.postValue(FlagValue(true, false))
                } else {
                    if (model.questions.value?.filterIsInstance<UnsupportedQuestion>()
                            ?.isNotEmpty().isTrue()
                    ) {
                        model.unsupportedQuestionEvent.postValue(FlagValue(true, false))
                    } else {
                        // This is the only path that submits the form.
                        model.viewModelScope.launch { SubmitFormCoroutine(model, null, null) }
                    }
                }
            }

            12 -> {
                val cls = (viewModel as FormItemBindingImpl)
                val model = cls.viewModel
                // The bound form is converted through formMapper before navigating.
                if (model != null) model.navigate(OpenFormDirections(model.formMapper.toFormV2(cls.form), true))
            }

            13 -> (viewModel as ClickCallback).onCallbackClick(id)

            14 -> {
                val cls = (viewModel as StaffMemberItemBindingImpl)

                // Navigation needs both the view model and the staff member. The binding's
                // position is passed along.
                if (cls.viewModel != null && cls.staffMember != null) cls.viewModel!!.navigate(OpenStaffMemberDirections(cls.staffMember!!, cls.position))
            }

            // The event payload is a fresh Any(), so it acts only as a signal.
            15 -> (viewModel as GradedAssessmentBindingImpl).viewModel?.let { it.clickEvent.postValue(FlagValue(Any(), false)) }

            16 -> {
                val cls = (viewModel as SubmitAssessmentBindingImpl)
                when (id) {
                    1 -> {
                        val model = cls.viewModel

                        if (model != null) {
                            model.onActionClick()
                        }
                    }

                    2 -> {

                        val model = cls.viewModel
                        if (model != null) {
                            // The summary is answered count against total. For example, 3 answered
                            // of 5 questions gives SubmitSummary(3, 5).
                            model.submitSummaryEvent.postValue(
                                FlagValue(SubmitSummary(model.questions.value.count { SubmitAssessmentViewModel.isAnswered(it) },
                                    model.questions.value.size), false))
                        }

                    }
                }
            }

            17 -> (viewModel as ClickCallback).onCallbackClick(id)

            18 -> (viewModel as ClickCallback).onCallbackClick(id)

            19 -> (viewModel as ClickCallback).onCallbackClick(id)

            // The Material date picker's year-grid click (the former else branch) set the picker's
            // month through MaterialCalendar's package-private members; it cannot be written
            // against the library's public API and is cut (see README).
            else -> throw IllegalArgumentException("No click action of kind $kind")
        }
    }
}
