// Lines cut from ActionClickListener.kt, in their first-commit order: the Material date picker's year-grid branch (MaterialCalendar internals, which cannot compile against the real library) and kinds 7-12, 14-16, whose bindings (documents folder, athletics score, dining menu, event, form details, form item, staff member rows; graded/submit assessment) or their members are not written yet (with the imports they used). Kept out of the build; see README.
import assessmentmodels.SubmitSummary
import athleticsbinding.AthleticScoreItemBindingImpl
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.google.android.material.datepicker.f0_2
import com.google.android.material.datepicker.t_2
import kotlinx.coroutines.launch
import common.Event
import common.isPositive
import common.isTrue
import diningbinding.DiningMenuItemBindingImpl
import documentsbinding.DocumentFolderItemBindingImpl
import eventsbinding.EventItemBindingImpl
import formdetails.QuestionError
import formdetails.SubmitFormCoroutine
import formdetailsbinding.FormDetailsBindingImpl
import formlistbinding.FormItemBindingImpl
import formquestions.UnsupportedQuestion
import formslist.OpenFormDirections
import androidx.lifecycle.viewModelScope
import gradedbinding.GradedAssessmentBindingImpl
import staffbinding.StaffMemberItemBindingImpl
import staffnav.OpenStaffMemberDirections
import submitbinding.SubmitAssessmentBindingImpl
            /**
             * Each kind casts the same viewModel argument to the type bound for that kind, so a
             * kind paired with the wrong object fails with a ClassCastException; the callback
             * kinds pass the clicked id through unchanged.
             */
            1 -> (viewModel as alpha.ClickCallback).onCallbackClick(id)
                        /**
                         * An absent attachments list is read as empty, so the position lookups
                         * below work on an empty list instead of null.
                         */
                        val list = vm.attachments.d() ?: emptyList()
                        val current = vm.currentAttachment.d()
                                /**
                                 * Stepping back makes the attachment just before the current one
                                 * current.
                                 */
                                vm.currentAttachment.i(list[previousIndex])
                                    vm.hasPrevious.i(false)
                            /**
                             * After a step back there is always an attachment after the new
                             * current one, so next is enabled.
                             */
                            vm.hasNext.i(true)
                        val list = vm.attachments.d() ?: emptyList()
                        val current = vm.currentAttachment.d()
                                /**
                                 * Stepping forward takes the attachment one place after the
                                 * current one's index.
                                 */
                                vm.currentAttachment.i(list[index + 1])
                                /**
                                 * After a step forward there is always an attachment before the
                                 * new current one, so previous is enabled.
                                 */
                                vm.hasPrevious.i(true)
                                vm.hasNext.i(false)
            3 -> (viewModel as beta.ClickCallback).onCallbackClick(id)
            4 -> (viewModel as gamma.ClickCallback).onCallbackClick(id)
            5 -> (viewModel as delta.ClickCallback).onCallbackClick(id)
            6 -> (viewModel as epsilon.ClickCallback).onCallbackClick(id)
            /**
             * Both ids open the same folder; nothing happens unless the binding has both a view
             * model and a folder.
             */
            7 -> {
                val cls = (viewModel as DocumentFolderItemBindingImpl)
                when (id) {
                    1 -> {
                        val item = cls.folder
                        if (cls.viewModel != null && item != null) cls.viewModel!!.openFolder(item.folderId)
                    }
                    2 -> {
                        val item = cls.folder
                        if (cls.viewModel != null && item != null) cls.viewModel!!.openFolder(item.folderId)
                    }
                }
            }
            8 -> {
                // Ids 1, 2 and 3 each feed a separate stream on the view model; only the view
                // model is null-checked, so a null score is passed on as is.
                @Suppress("DuplicatedCode") val cls = (viewModel as AthleticScoreItemBindingImpl)
                when (id) {
                    1 -> {
                        val item = cls.score
                        if (cls.viewModel != null) cls.viewModel!!.scoreClicked.i(item)
                    }
                    2 -> {
                        val item = cls.score
                        if (cls.viewModel != null) cls.viewModel!!.scoreSecondaryClicked.i(item)
                    }
                    3 -> {
                        val item = cls.score
                        if (cls.viewModel != null) cls.viewModel!!.scoreTertiaryClicked.i(item)
                    }
                }
            }
            9 -> {
                val cls = (viewModel as DiningMenuItemBindingImpl)
                // The binding's menu goes to the selected-menu stream without a null check of its
                // own.
                if (cls.viewModel != null) cls.viewModel!!.selectedMenu.k(cls.menu)
            }
            10 -> {
                // Same three-way split as the score rows: ids 1 to 3 go to the clicked, secondary
                // and tertiary event streams.
                @Suppress("DuplicatedCode") val cls = (viewModel as EventItemBindingImpl)
                when (id) {
                    1 -> {
                        val item = cls.event
                        if (cls.viewModel != null) cls.viewModel!!.eventClicked.i(item)
                    }
                    2 -> {
                        val item = cls.event
                        if (cls.viewModel != null) cls.viewModel!!.eventSecondaryClicked.i(item)
                    }
                    3 -> {
                        val item = cls.event
                        if (cls.viewModel != null) cls.viewModel!!.eventTertiaryClicked.i(item)
                    }
                }
            }
            11 -> {
                val cls = (viewModel as FormDetailsBindingImpl)
                // A missing view model ends the whole click, not just this branch.
                val model = cls.viewModel ?: return
                // Checks run in a fixed order: errors first, then an empty form, then unsupported
                // questions, and only a form that passes all three is submitted.
                if (model.questions.d()?.any { it.hasError() }.isTrue()) {
                    // Each question with an error is recorded with its list position; for example,
                    // an error only on the third question gives a single QuestionError(question,
                    // 2).
                    model.questionErrors.k(ArrayList<QuestionError>().apply {
                        model.questions.d()?.forEachIndexed { index, question ->
                            if (question.hasError()) add(QuestionError(question, index))
                        }
                    })
                    // The scroll target is taken from the displayed errors, not from the list just
                    // built, and is the first whose question still has an error; if none does, no
                    // scroll event is sent.
                    val result = model.displayedQuestionErrors.d()?.find { it.question.hasError() }
                    if (result != null) {
                        model.scrollToErrorEvent.i(Event(result, false))
                    }
                } else if (!model.questions.d()?.any { it.isAnswered() }.isTrue()) {
                    model.emptyFormEvent.k(Event(true, false))
                } else {
                    if (model.questions.d()?.filterIsInstance<UnsupportedQuestion>()
                            ?.isNotEmpty().isTrue()
                    ) {
                        model.unsupportedQuestionEvent.k(Event(true, false))
                    } else {
                        // The submission runs in the view model's scope, so it is cancelled when
                        // that view model is cleared.
                        model.viewModelScope.launch(block = SubmitFormCoroutine(model, null, null))
                    }
                }
            }
            12 -> {
                val cls = (viewModel as FormItemBindingImpl)
                val model = cls.viewModel
                // The form item is converted to the V2 form before navigating; nothing happens
                // without a view model.
                if (model != null) model.navigate(OpenFormDirections(model.formMapper.toFormV2(cls.form), true))
            }
            13 -> (viewModel as zeta.ClickCallback).onCallbackClick(id)
            14 -> {
                val cls = (viewModel as StaffMemberItemBindingImpl)
                // The row's position travels with the staff member to the opened screen.
                if (cls.viewModel != null && cls.staffMember != null) cls.viewModel!!.navigate(OpenStaffMemberDirections(cls.staffMember!!, cls.position))
            }
            /**
             * The click event carries a fresh object, so each tap gives a distinct event.
             */
            15 -> (viewModel as GradedAssessmentBindingImpl).viewModel?.let { it.clickEvent.k(Event(Any(), false)) }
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
                            // The summary pairs the answered count with the total; for example,
                            // five questions with three answered gives SubmitSummary(3, 5).
                            model.submitSummaryEvent.k(
                                Event(SubmitSummary(model.questions.value.count { SubmitAssessmentViewModel.isAnswered(it) },
                                    model.questions.value.size), false))
                        }
                    }
                }
            }
            17 -> (viewModel as eta.ClickCallback).onCallbackClick(id)
            18 -> (viewModel as theta.ClickCallback).onCallbackClick(id)
            19 -> (viewModel as iota.ClickCallback).onCallbackClick(id)
            else -> {
                // Every kind not matched above lands here, so an unknown kind is cast to f0_2.
                val cls = viewModel as f0_2
                var value = t_2.c(id, cls.d.z0.z)
                // The value computed from the id is replaced by cls.d.y0.y when the comparison is
                // negative and by cls.d.y0.z when it is positive, so only a value between those
                // two is kept.
                if (value.a(cls.d.y0.y) < 0) {
                    value = cls.d.y0.y
                } else if (value.a(cls.d.y0.z) > 0) {
                    value = cls.d.y0.z
                }
                // The clamped value is passed to l0 before m0(1) is called.
                cls.d.l0(value)
                cls.d.m0(1)
            }
