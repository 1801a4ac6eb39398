// Lines cut from ActionClickListener.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import android.app.Dialog
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import attachmentmodels.Attachment
import attachmentmodels.AttachmentType
import chatmodels.MessageType
import classfeed.AnnouncementViewHolder
import classfeed.AssessmentViewHolder
import classfeed.AssignmentViewHolder
import classfeed.ClassFeedAdapter
import classfeedmodels.AnnouncementItem
import classfeedmodels.AssessmentItem
import classfeedmodels.AssignmentItem
import classmenumodels.ClassMenu
import com.branelor.auth.login.ui.adapters.CountryCode
import com.branelor.chat.ui.models.MessageUI
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.wmrhsd.R
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.login.ui.CountryCodeViewHolder
import dagger.hilt.android.internal.managers.ViewComponentManager
import documentevents.FolderClicked
import documents.DocumentsFragmentDirections
import events.EventsFragmentDirections
import formdetailsnavigation.OpenFormV2DetailsAction
import formevents.AnswerState
import formquestionmodels.AcceptanceQuestion
import app.forms.questions.DateQuestionViewHolder
import formquestions.DateTimeQuestionViewHolder
import app.forms.questions.FileQuestionViewHolder
import app.forms.questions.FormQuestionAdapter
import formquestions.UpdateCounterTask
import formsnavigation.FormV2DetailsAction
import formsummaries.FormV2Summary
import home.HomeFragment
import homeassignments.AssignmentRow
import app.assessments.model.SubmissionStatus
import livefeed.LiveFeedFragmentDirections
import menuitems.School
import menuitems.Section
import menuitems.SectionType
import menus.MenusFragmentDirections
import messageattachments.AudioAttachmentRunnable
import messageattachments.AudioAttachmentViewHolder
import messageattachments.DocumentAttachmentRunnable
import chat.ui.attachments.DocumentAttachmentViewHolder
import messageattachments.ImageAttachmentRunnable
import chat.ui.attachments.ImageAttachmentViewHolder
import messageattachments.MessageGravity
import chat.ui.attachments.MessagesAttachmentsAdapter
import messagethread.AttachmentPreviewViewHolder
import messagethread.MessageDetailsTimeoutTask
import messagethread.MessageThreadAdapter
import messages.thread.ui.ReceivedMessageViewHolder
import news.NewsFragmentDirections
import pages.PagesFragmentDirections
import rooms.RoomsFragmentDirections
import roomsdata.ClassItem
import velvorio.ClassMenuHolder
import velvorio.ClassesAdapter
import velvorio.LoadClassesTask
import velvorio.LoadSelectedClassTask
import velvorio.OpenClassSectionTask
import velvorio.RefreshTabsTask
import velvorio.SelectTabTypeTask
import roomsmenumodels.ClassTab
import roomsmenumodels.ClassesList
import sectionsmenu.SectionsMenuAdapter
import sheets.ExpandableSheetDialog
import staff.StaffFragmentDirections
import submitassignment.AttachmentViewHolder
import submitassignment.ToGradedAssignmentAction
import submitassignment.ToPreviewAssignmentAction
import submitassignment.ToSubmitAssignmentAction
import utils.formatDate
import utils.formatTime
import utils.showConfirmDialog
            /**
             * Branch 0 selects the tapped school: the first object is the adapter and the second
             * is the school. The choice reaches the schools repository through the adapter's view
             * model and is keyed only by the school's id.
             */
            0 -> {
                val adapter = first as QuateVelAdapter
                val school = second as School
                adapter.viewModel.schoolsRepository.selectSchool(school.id)
            // Branch 1 makes the same repository call as branch 0 and then dismisses the adapter's
            // dialog. The dismiss runs only after selectSchool has returned.
            1 -> {
                val adapter = first as SchoolsDialogAdapter
                val school = second as School
                adapter.viewModel.schoolsRepository.selectSchool(school.id)
                adapter.dialog.dismiss()
            2 -> {
                // Branch 2 adds the school to a selection list instead of selecting it in the
                // repository. If the holder's binding has no view model, the tap does nothing.
                val holder = first as SchoolsViewHolder
                val school = second as School
                val viewModel = holder.binding.viewModel
                if (viewModel != null) {
                    val selectedSchools = viewModel.selectedSchools
                    // indexOfFirst returns -1 when no entry matches, so the school is added only
                    // when its id is absent. With ids [4, 7], tapping 7 finds index 1 and nothing
                    // is added; tapping 9 finds -1 and the school is appended, so repeated taps
                    // never duplicate an entry.
                    if (selectedSchools.indexOfFirst { it.id == school.id } < 0) {
                        selectedSchools.add(school)
                    }
                }
            }
            // Branch 3 handles a tap on a sections menu entry. The entry counts as the section
            // already open only when both its id and its type equal those of the repository's
            // current section.
            3 -> {
                val adapter = first as SectionsMenuAdapter
                val section = second as Section
                val viewModel = adapter.viewModel
                val current = viewModel.organizationRepository.currentSectionState.value
                val sectionsState = viewModel.sectionsState
                // A tap on the already open section only calls sectionsState.i with a fresh
                // object: it neither selects nor navigates. When no section is current, current is
                // null and the else branch runs.
                if (current != null && current.id == section.id && current.type == section.type) {
                    sectionsState.i(Any())
                } else {
                    val type = section.type
                    // Form detail entries are never selected in the repository. A navigation
                    // action for the matching form is emitted instead.
                    if (type == SectionType.FORMSV2_DETAIL) {
                        // items!! throws when the list is null, and first throws when no form
                        // matches. The match is on text, so section id 42 finds the form whose id
                        // is "42".
                        val form = viewModel.items!!.first { it.id == section.id.toString() }
                        // uniqueId, name and status are turned into text with toString. closeDate,
                        // brandId and description fall back to an empty string when they are null.
                        val summary = FormV2Summary(
                            form.id,
                            form.uniqueId.toString(),
                            form.name.toString(),
                            form.status.toString(),
                            form.closeDate ?: "",
                            form.brandId ?: "",
                            form.description ?: ""
                        )
                        // Every route below converts the same summary with mapper.toFormV2. Only
                        // the action that wraps the result differs.
                        val mapper = viewModel.mapper
                        // The route to the form depends on the section that is open now
                        when (current?.type) {
                            // current?.type is null when no section is current. That case reaches
                            // else, so nothing is emitted, although sectionsState is still updated
                            // afterwards. Home and both forms sections share one plain action.
                            SectionType.HOME, SectionType.FORMS, SectionType.FORMSV2 ->
                                viewModel.emit(FormV2DetailsAction(mapper.toFormV2(summary)))
                            // News, events, documents, staff, live feed, menus, pages and rooms
                            // each build the action from their own fragment's directions class.
                            SectionType.NEWS ->
                                viewModel.emit(NewsFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.EVENTS ->
                                viewModel.emit(EventsFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.DOCUMENTS ->
                                viewModel.emit(DocumentsFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.STAFF ->
                                viewModel.emit(StaffFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.LIVE_FEED ->
                                viewModel.emit(LiveFeedFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.MENUS ->
                                viewModel.emit(MenusFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.PAGES ->
                                viewModel.emit(PagesFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            SectionType.ROOMS ->
                                viewModel.emit(RoomsFragmentDirections.actionToFormV2Details(mapper.toFormV2(summary)))
                            // When a form detail is already open, a different action is used, with
                            // true passed as its second argument.
                            SectionType.FORMSV2_DETAIL ->
                                viewModel.emit(OpenFormV2DetailsAction(mapper.toFormV2(summary), true))
                            else -> Unit
                        }
                        // This runs after the when for every route, including the one that emits
                        // nothing.
                        sectionsState.i(Any())
                    } else {
                        // Every other section type is selected in the organization repository,
                        // with the type passed as a named argument.
                        viewModel.organizationRepository.selectSection(section.id, sectionType = type)
                    }
                }
            }
            // Branch 4 passes the tapped country code to the holder's own callback.
            4 -> {
                val holder = first as CountryCodeViewHolder
                val countryCode = second as CountryCode
                holder.onCountrySelected.invoke(countryCode)
            }
            // Branch 5 reveals the details of a received message in a thread: its timestamp and
            // its options.
            5 -> {
                val adapter = first as MessageThreadAdapter
                val holder = second as ReceivedMessageViewHolder
                // The message is looked up by the position that holder.e() returns. The cast
                // allows null, and a null item leaves the tap without effect.
                val messageUi = adapter.getItem(holder.e()) as MessageUI?
                if (messageUi != null) {
                    val binding = holder.binding
                    // Details are revealed only while the timestamp is hidden and the message
                    // status is not 2. A second tap while they show does nothing and does not
                    // launch another timeout task.
                    if (binding.timestamp.visibility != View.VISIBLE && messageUi.status != 2) {
                        // beginDelayedTransition must run before the visibility changes below so
                        // that ChangeBounds animates them. Called afterwards, the views would jump
                        // into place.
                        TransitionManager.beginDelayedTransition(
                            binding.root as ViewGroup,
                            ChangeBounds()
                        )
                        binding.timestamp.visibility = View.VISIBLE
                        // The divider is shown only for broadcast messages and is gone for every
                        // other type.
                        binding.broadcastDivider.visibility =
                            if (messageUi.messageType == MessageType.MESSAGE_TYPE_BROADCAST) View.VISIBLE else View.GONE
                        binding.bOptions.visibility = View.VISIBLE
                        // executePendingBindings applies pending data binding changes at once
                        // instead of on the next frame, so they land inside the transition started
                        // above.
                        binding.executePendingBindings()
                        // MessageDetailsTimeoutTask gets the holder and runs in the view model's
                        // scope, so it is cancelled when that view model is cleared.
                        holder.host.viewModel.viewModelScope.launch(
                            block = MessageDetailsTimeoutTask(holder, null),
                        )
                    }
                }
            }
            6 -> {
                // Branch 6 forwards an attachment preview tap to the holder's listener.
                // Placeholder attachments ignore the tap.
                val attachment = first as Attachment
                val holder = second as AttachmentPreviewViewHolder
                if (!attachment.isPlaceholder) holder.listener.onAttachmentClicked(attachment)
            }
            7 -> {
                // Branch 7 handles a tap on a document attachment. Its options panel appears only
                // when the adapter's gravity is not END, while its timestamp appears for every
                // gravity.
                val adapter = first as MessagesAttachmentsAdapter
                val holder = second as DocumentAttachmentViewHolder
                if (adapter.getItem(holder.f()) as Attachment? != null) {
                    val binding = holder.binding
                    if (adapter.gravity != MessageGravity.END) {
                        val options = binding.bOptions
                        // The visibility check keeps a tap from posting another runnable while the
                        // panel already shows. Each reveal schedules exactly one
                        // DocumentAttachmentRunnable.
                        if (options.visibility != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(
                                binding.root as ViewGroup,
                                ChangeBounds()
                            )
                            options.visibility = View.VISIBLE
                            // The runnable runs on the panel's view 3000 ms later, built with the
                            // holder and 1. The timestamp's runnable below gets 0 instead.
                            options.postDelayed(DocumentAttachmentRunnable(holder, 1), 3000L)
                        }
                    }
                    val timestamp = binding.timestamp
                    // The timestamp starts its own transition and its own 3000 ms runnable,
                    // independent of the options panel.
                    if (timestamp.visibility != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(
                            binding.root as ViewGroup,
                            ChangeBounds()
                        )
                        timestamp.visibility = View.VISIBLE
                        binding.executePendingBindings()
                        timestamp.postDelayed(DocumentAttachmentRunnable(holder, 0), 3000L)
                    }
                }
            }
            8 -> {
                // Branch 8 repeats branch 7 for image attachments, with ImageAttachmentRunnable
                // and the same arguments: 1 for options and 0 for the timestamp.
                val adapter = first as MessagesAttachmentsAdapter
                val holder = second as ImageAttachmentViewHolder
                if (adapter.getItem(holder.f()) as Attachment? != null) {
                    val binding = holder.binding
                    if (adapter.gravity != MessageGravity.END) {
                        val options = binding.bOptions
                        if (options.visibility != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(
                                binding.root as ViewGroup,
                                ChangeBounds()
                            )
                            options.visibility = View.VISIBLE
                            options.postDelayed(ImageAttachmentRunnable(holder, 1), 3000L)
                        }
                    }
                    val timestamp = binding.timestamp
                    if (timestamp.visibility != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(
                            binding.root as ViewGroup,
                            ChangeBounds()
                        )
                        timestamp.visibility = View.VISIBLE
                        binding.executePendingBindings()
                        timestamp.postDelayed(ImageAttachmentRunnable(holder, 0), 3000L)
                    }
                }
            }
            9 -> {
                // Branch 9 handles audio attachments and has no gravity check. bOptions and
                // bOptionsSent are always shown together.
                val adapter = first as MessagesAttachmentsAdapter
                val holder = second as AudioAttachmentViewHolder
                if (adapter.getItem(holder.f()) as Attachment? != null) {
                    val binding = holder.binding
                    val root = binding.root
                    val optionsSent = binding.bOptionsSent
                    // The test uses or, so one hidden panel is enough to show both and post a new
                    // runnable. For example, bOptions visible and bOptionsSent gone still makes
                    // both visible and schedules another AudioAttachmentRunnable.
                    if (binding.bOptions.visibility != View.VISIBLE || optionsSent.visibility != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(
                            root as ViewGroup,
                            ChangeBounds()
                        )
                        val options = binding.bOptions
                        options.visibility = View.VISIBLE
                        optionsSent.visibility = View.VISIBLE
                        // Here the options runnable gets 0 and the timestamp runnable gets 1, the
                        // reverse of branches 7 and 8.
                        options.postDelayed(AudioAttachmentRunnable(holder, 0), 3000L)
                    }
                    val timestamp = binding.timestamp
                    if (timestamp.visibility != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(
                            root as ViewGroup,
                            ChangeBounds()
                        )
                        timestamp.visibility = View.VISIBLE
                        binding.executePendingBindings()
                        timestamp.postDelayed(AudioAttachmentRunnable(holder, 1), 3000L)
                    }
                }
            }
            }
            }
            12 -> {
                // Branch 12 selects a class tab by its type. It launches two separate coroutines
                // in order, and the refresh is not joined to the selection task.
                val that = first as ClassMenuHolder
                val classTab = second as ClassTab
                val viewModel = that.viewModel
                val type = classTab.type
                viewModel.viewModelScope.launch(block = SelectTabTypeTask(viewModel, type, null))
                viewModel.viewModelScope.launch(block = RefreshTabsTask(viewModel, null))
            }
            13 -> {
                // Branch 13 opens the tapped class from the classes list.
                val that = first as ClassesAdapter
                val classesList = second as ClassesList
                val viewModel = that.viewModel
                // With a class already selected, the class list is emptied and the selected class
                // is reloaded. selectedClassId is read again after updateClasses, and the reload
                // is launched only if it is still non-empty.
                if (viewModel.selectedClassId.isNotEmpty()) {
                    viewModel.updateClasses(emptyList())
                    val selectedClassId = viewModel.selectedClassId
                    if (selectedClassId.isNotEmpty()) {
                        viewModel.viewModelScope.launch(
                            block = LoadSelectedClassTask(viewModel, selectedClassId, null),
                        )
                    }
                }
                // The class item is built from the tapped entry's name and id whether or not a
                // class was selected before.
                val classItem = ClassItem(
                    classesList.className,
                    classId = classesList.classId
                )
                // The rooms state is updated at once, before the two coroutines that open the
                // class section and reload the classes are launched.
                viewModel.updateRoomsState(classItem)
                viewModel.viewModelScope.launch(block = OpenClassSectionTask(viewModel, classItem, null))
                viewModel.viewModelScope.launch(block = LoadClassesTask(viewModel, null))
            }
            14 -> {
                // Branch 14 opens a home assignment row. Nothing happens while the fragment's
                // navigator is null.
                val fragment = first as HomeFragment
                val that = second as AssignmentRow
                val navigator = fragment.navigator
                if (navigator != null) {
                    // A non-empty alternateLink sends the row to a preview built from its own
                    // data. Otherwise the submission status picks the screen.
                    if (that.alternateLink.isNotEmpty()) {
                        val dueDate = that.dueDate
                        // Each link text fills the first three Attachment fields and is typed as
                        // LINK. Links come before the row's attachments, so two links and one file
                        // give three items with both links first.
                        val attachments = that.links.map {
                            Attachment(it, it, it, AttachmentType.LINK.name)
                        } + that.attachments
                        // The due date and time are both formatted from the same dueDate value.
                        val assignment = AssignmentUI(
                            title = that.title,
                            description = that.description,
                            attachments = attachments,
                            dueDate = dueDate.formatDate(),
                            dueTime = dueDate.formatTime(),
                            organizationResourceId = that.organizationResourceId
                        )
                        navigator.navigate(ToPreviewAssignmentAction(assignment))
                    } else {
                        val assignmentId = that.id
                        // NONE and TURNED_IN open the submit screen and GRADED opens the graded
                        // view. RESUBMISSION_REQUIRED and every other status navigate nowhere.
                        when (that.submission.status) {
                            SubmissionStatus.NONE, SubmissionStatus.TURNED_IN -> {
                                navigator.navigate(ToSubmitAssignmentAction(assignmentId))
                            }
                            SubmissionStatus.RESUBMISSION_REQUIRED -> {}
                            SubmissionStatus.GRADED -> navigator.navigate(ToGradedAssignmentAction(assignmentId))
                            else -> Unit
                        }
                    }
                }
            }
            15 -> {
                // Branch 15 sends a folder click event to a callback. The cast checks only that
                // first is a one-argument function, because the parameter type is erased at
                // runtime.
                @Suppress("UNCHECKED_CAST")
                val documentClickListener = first as (Any) -> Unit
                val folder = second as DocumentFolder
                documentClickListener.invoke(FolderClicked(folder))
            }
            16 -> {
                // Branch 16 shows the date picker. The context must be Hilt's fragment context
                // wrapper whose base context is a FragmentActivity, or one of the casts throws
                // ClassCastException. The picker is shown with a null tag.
                val datePicker = first as MaterialDatePicker<*>
                val that = second as DateQuestionViewHolder
                val context = that.binding.root.context
                val baseContext = (context as ViewComponentManager.FragmentContextWrapper).baseContext
                datePicker.show((baseContext as FragmentActivity).supportFragmentManager, null)
            }
            17 -> {
                // Branch 17 does the same for date-time questions.
                val datePicker = first as MaterialDatePicker<*>
                val that = second as DateTimeQuestionViewHolder
                val context = that.binding.root.context
                val baseContext = (context as ViewComponentManager.FragmentContextWrapper).baseContext
                datePicker.show((baseContext as FragmentActivity).supportFragmentManager, null)
            }
            18 -> {
                // Branch 18 passes an AnswerState with the question's id and false to the view
                // model's selectedAnswers.i.
                val that = first as FormQuestionAdapter
                val question = second as AcceptanceQuestion
                that.viewModel.selectedAnswers.i(AnswerState(question.id, false))
            }
            19 -> {
                // Branch 19 reads the holder's position with vh.f() at click time and passes it to
                // UpdateCounterTask, which runs in the view model's scope.
                val that = first as FormQuestionAdapter
                val vh = second as FileQuestionViewHolder
                val viewModel = that.viewModel
                val position = vh.f()
                viewModel.viewModelScope.launch(block = UpdateCounterTask(viewModel, position, null))
            }
            20 -> {
                // Branches 20, 22 and 24 pass the tapped class feed item to the adapter's
                // listener. Branches 21, 23 and 25 collapse the matching holder's view.
                val that = first as ClassFeedAdapter
                val announcementItem = second as AnnouncementItem
                that.listener.onItemClicked(announcementItem)
            }
            /**
             * The nested with blocks resolve names on the holder first and then on its binding.
             * The attachments list is closed only when the item has attachments.
             */
            21 -> with(first as AnnouncementViewHolder) {
                val item = second as AnnouncementItem
                with(binding) {
                    viewStatus.hide()
                    if (item.attachments.isNotEmpty()) {
                        attachments.closeExpandableList()
                    }
                }
            }
            22 -> {
                val that = first as ClassFeedAdapter
                val assessmentItem = second as AssessmentItem
                that.listener.onItemClicked(assessmentItem)
            }
            23 -> with(first as AssessmentViewHolder) {
                // For assessments the submit button is hidden as well as the status view.
                val item = second as AssessmentItem
                with(binding) {
                    viewStatus.hide()
                    btnSubmit.hide()
                    if (item.attachments.isNotEmpty()) {
                        attachments.closeExpandableList()
                    }
                }
            }
            24 -> {
                val that = first as ClassFeedAdapter
                val assignmentItem = second as AssignmentItem
                that.listener.onItemClicked(assignmentItem)
            }
            25 -> with(first as AssignmentViewHolder) {
                // Assignments collapse the same way as assessments: status and submit button are
                // hidden, and the list is closed only when the item has attachments.
                val item = second as AssignmentItem
                with(binding) {
                    viewStatus.hide()
                    btnSubmit.hide()
                    if (item.attachments.isNotEmpty()) {
                        attachments.closeExpandableList()
                    }
                }
            }
            26 -> {
                // Branch 26 switches the selection sheet to its loading look.
                val dialog = first as Dialog
                val selectionDialog = second as SelectionBottomSheetDialog
                // Only an ExpandableSheetDialog gets its sheet expanded. skipCollapsed is set
                // first, so the sheet skips the collapsed state when it is later hidden.
                if (dialog is ExpandableSheetDialog) {
                    dialog.getSheetBehavior().skipCollapsed = true
                    // 3: expanded sheet state
                    dialog.getSheetBehavior().setState(3)
                }
                // The list is hidden and the progress bar shown for every dialog type, expanded or
                // not.
                selectionDialog.binding.recyclerView.visibility = View.GONE
                selectionDialog.binding.progressBar.visibility = View.VISIBLE
            }
            else -> {
                // Every id not matched above ends here, so first must be an AttachmentViewHolder
                // and second an Attachment, or the casts throw. The attachment is not deleted
                // right away: a confirmation dialog is shown with a PromptAction carrying 7, the
                // holder and the attachment.
                val that = first as AttachmentViewHolder
                val attachment = second as Attachment
                val context = view.context
                context.showConfirmDialog(
                    R.string.alert,
                    R.string.confirm_delete_attachment,
                    androidx.lifecycle.PromptAction(7, that, attachment)
                )
            }
