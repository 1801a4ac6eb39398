// Lines cut from AppFlowCollector.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import adapter.PageDiffer
import adapter.PageUpdate
import adapter.ProducerChannel
import channels.SignalSender
import channels.ValueSender
import common.ViewUtils
import core.DataResult
import core.Failure
import core.Success
import core.hasText
import core.orFalse
import logging.Logger
import menu.MenuStates
    constructor(channel: ProducerChannel) : this(1, channel)
            0 -> {
                // Notifies the still-referenced binding of the change, or unregisters the listener once it is gone
                val listener = (z as v_2).c
                // When get() returns null, b() is called on the listener and nothing is notified;
                // otherwise n() is called and b() is not.
                val binding = listener.get() as r_2?
                if (binding == null) {
                    listener.b()
                if (binding != null) {
                    val current = (z as v_2).c
                    binding.n(current.b, 0, current.c)
            1 -> (z as ValueSender).send(value)
            2 -> (z as SignalSender).send(value as Unit)
            3 -> {
                val update = value as PageUpdate
                val differ = z as PageDiffer
                // withContext suspends emit until apply returns on the differ's main context, so
                // the next update is not collected before this one is applied.
                withContext(differ.mainContext) {
                    differ.apply(update)
                Logger.tree.log(null, message, arrayOf<Any>(wrappedArgs))
                    MenuStates.SHOW_CLASSES_MENU -> {
                    MenuStates.SHOW_SCHOOLS_MENU -> {
                    MenuStates.HIDE_SCHOOLS_MENU -> {
                    MenuStates.HIDE_ALL_MENUS -> {
                        dialog.s0(
                        ViewUtils.showSnackbarRes(
                            false,
                            12
                        messageFailedBottomSheetDialog.s0(
                        ViewUtils.showSnackbar(
                            true,
                            12
                        ViewUtils.showSnackbar(
                            true,
                            12
                    members.k(filteredParticipants)
                    liveData.k(recipients)
                            "${ViewUtils.formatDate(date, true)} at ${ViewUtils.formatTime(date)}"
                    history.i(submissionHistory)
                }
                }
            }
                }
            }
// Kind 6 (the client's login settings) joined the build with kinds 1, 2 and 10; the other app kinds (menu labels, attachment upload, chat thread events, members, recipients, breadcrumb, submission history, behaviour screens), written on classes and members of other shapes than the screens in the build, are cut here in their first-commit order:
import android.view.View
import androidx.lifecycle.lifecycleScope
import appbinding.ActivityMainBinding
import attachments.AttachmentsMapper
import behavior.BehaviorState
import behaviorbinding.FragmentBehaviorActivityLogBinding
import behaviorbinding.FragmentStudentNotesBinding
import behaviorbinding.FragmentStudentOverviewBinding
import breadcrumb.BreadCrumbItem
import chat.MaxParticipantsReached
import chat.MessageDetailsRequested
import chat.MessageFailed
import chat.MessageOptionsRequested
import chat.MessageTranslated
import chat.RemoveFlagRequested
import chat.ScreenStates
import chat.ShowMessageDetails
import chat.ShowMessageOptions
import chat.ShowOriginalMessage
import chat.ThreadEvent
import chat.ThreadSignals
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentsDialogViewModel
import com.branelor.chat.ui.MessageFailedBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.MessagesThreadMembersViewModel
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.pbis.behavior.BehaviorActivityLogFragment
import com.branelor.pbis.behavior.StudentNotesFragment
import com.branelor.pbis.behavior.StudentOverviewFragment
import com.branelor.submit.assignment.SubmissionHistoryViewModel
import com.branelor.wmrhsd.R
import app.base.formatDate
import app.base.formatTime
import app.base.showSnackbar
import app.base.showSnackbarRes
import mathutils.hasText
import images.AvatarLoader
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import menu.MenuState
import notes.NoteStates
import overview.OverviewStates
import participants.Participant
import sorting.RecipientSorting
import submission.SubmissionHistories
import submissionui.SubmissionHistoryUI
import submissionui.SubmissionUI
import threads.ThreadParticipants
    /**
     * Dispatches on y, and z must have the type that branch casts to, or the cast throws
     * ClassCastException. Values 5, 6, 8, 9 and any y not listed go to b; 12, 13 and 14 go to c.
     */
            4 -> {
                val menuState = value as MenuState
                val mainActivity = z as MainActivity
                val message = menuState.toString()
                val args = arrayOf<Any>()
                val wrappedArgs = arrayOf<Any>(args)
                // Each menu state is logged before it is applied to the views.
                Timber.d(null, message, arrayOf<Any>(wrappedArgs))
                when (menuState) {
                    // The classes label is hidden while rooms are enabled; a null roomsEnabled
                    // value counts as false through orFalse.
                    MenuState.SHOW_CLASSES_MENU -> {
                        (mainActivity.binding as ActivityMainBinding).tvMenuAndRoomsClasses.visibility =
                            if ((mainActivity.viewModel.roomsEnabled.value as Boolean?).orFalse()) View.GONE
                            else View.VISIBLE
                    }

                    // The schools label shows only when the menu is closed and rooms are enabled.
                    // `and` is not short-circuiting, so both operands are always evaluated.
                    MenuState.SHOW_SCHOOLS_MENU -> {
                        (mainActivity.binding as ActivityMainBinding).tvSchoolsAndVelvoRio.visibility =
                            if (!mainActivity.menuOpened and
                                (mainActivity.viewModel.roomsEnabled.value as Boolean?).orFalse()
                            ) View.VISIBLE
                            else View.GONE
                    }

                    MenuState.HIDE_SCHOOLS_MENU -> {
                        (mainActivity.binding as ActivityMainBinding).tvSchoolsAndVelvoRio.visibility = View.GONE
                    }

                    MenuState.HIDE_ALL_MENUS -> {
                        (mainActivity.binding as ActivityMainBinding).tvMenuAndRoomsClasses.visibility = View.GONE
                        (mainActivity.binding as ActivityMainBinding).tvSchoolsAndVelvoRio.visibility = View.GONE
                    }
                }
            }

            5, 6, 8, 9 -> b(value as DataResult)
            7 -> {
                when (val event = value as ThreadEvent) {
                    is RemoveFlagRequested -> {
                        val fragment = z as MessagesThreadFragment
                        val fragmentManager = fragment.childFragmentManager
                        val message = event.message
                        val viewModel = fragment.viewModel
                        val dialog = RemoveMessageFlagBottomSheetDialog()
                        dialog.message = message
                        dialog.viewModel = viewModel
                        dialog.show(
                            fragmentManager,
                            RemoveMessageFlagBottomSheetDialog::class.simpleName
                        )
                    }

                    is MessageOptionsRequested -> {
                        val fragment2 = z as MessagesThreadFragment
                        fragment2.viewModel
                            .sendEvent(ShowMessageOptions(event.message, fragment2.args.thread))
                    }

                    is ShowOriginalMessage -> {
                        val adapter = (z as MessagesThreadFragment).messagesThreadAdapter
                        val messageId = event.messageId
                        // Looks the message up by id in the current snapshot; indexOfFirst gives
                        // -1 when it is absent, which skips the update.
                        val messageIndex = adapter.snapshot().indexOfFirst { messageUI ->
                            messageUI?.getId() == messageId
                        }
                        if (messageIndex >= 0) {
                            // The item is read again and its id checked a second time, so a change
                            // between snapshot and getItem cannot mark a different message.
                            val message = adapter.getItem(messageIndex) as MessageUI?
                            if (message != null && message.getId() == messageId) {
                                message.setTranslated(false)
                                adapter.notifyItemChanged(messageIndex)
                            }
                        }
                    }

                    is MessageTranslated -> {
                        val fragment3 = z as MessagesThreadFragment
                        showSnackbarRes(
                            MessagesThreadFragment.bindingOf(fragment3).root,
                            R.string.success_translating_message,
                            false
                        )
                        val messagesThreadAdapter = fragment3.messagesThreadAdapter
                        val messageId2 = event.messageId
                        val context = fragment3.requireContext()
                        val translation = event.content
                        val firstIndexOrNull = messagesThreadAdapter.snapshot().indexOfFirst { messageUI ->
                            messageUI?.getId() == messageId2
                        }
                        if (firstIndexOrNull >= 0) {
                            val messageUI2 = messagesThreadAdapter.getItem(firstIndexOrNull) as MessageUI?
                            if (messageUI2 != null && messageUI2.getId() == messageId2) {
                                // When the translation has no text, the "translating" placeholder
                                // string is shown instead.
                                messageUI2.setContentTranslation(
                                    if (translation.hasText()) translation
                                    else context.getString(R.string.translating_message)
                                )
                                messageUI2.setTranslated(true)
                                messagesThreadAdapter.notifyItemChanged(firstIndexOrNull)
                            }
                        }
                    }

                    is MessageFailed -> {
                        val fragment4 = z as MessagesThreadFragment
                        val fragmentManager = fragment4.childFragmentManager
                        val messageFailedBottomSheetDialog = MessageFailedBottomSheetDialog()
                        // Both callbacks capture the event, so delete and resend act on the
                        // message that failed.
                        messageFailedBottomSheetDialog.onDeleteMessageSelected = {
                            fragment4.deleteFailedMessage(event)
                        }
                        messageFailedBottomSheetDialog.onResendMessageSelected = {
                            fragment4.resendFailedMessage(event)
                        }
                        messageFailedBottomSheetDialog.show(
                            fragmentManager,
                            MessageFailedBottomSheetDialog::class.simpleName
                        )
                    }

                    ThreadSignals.ERROR -> {
                        val fragment5 = z as MessagesThreadFragment
                        showSnackbar(
                            MessagesThreadFragment.bindingOf(fragment5).root,
                            fragment5.getString(R.string.error_banner_content),
                            true
                        )
                    }

                    is MaxParticipantsReached -> {
                        val fragment6 = z as MessagesThreadFragment
                        showSnackbar(
                            MessagesThreadFragment.bindingOf(fragment6).root,
                            fragment6.getString(R.string.max_chat_participants_reached),
                            true
                        )
                    }

                    is MessageDetailsRequested -> {
                        val fragment7 = z as MessagesThreadFragment
                        fragment7.viewModel
                            .sendEvent(ShowMessageDetails(event.message, fragment7.args.thread))
                    }

                    ThreadSignals.REFRESH -> {
                        val fragment8 = z as MessagesThreadFragment
                        // Runs in the view lifecycle scope, so emit does not wait for the refresh
                        // and the refresh is cancelled when the view is destroyed.
                        fragment8.viewLifecycleOwner.lifecycleScope.launch {
                            fragment8.refreshMessages()
                        }
                    }
                }
            }
            11 -> {
                // A folder with a null name gets an empty label, but it still keeps its id.
                val breadcrumbList = value as List<DocumentFolder>
                DocumentsFragment.bindingOf(z as DocumentsFragment).breadCrumbs.setBreadCrumbList(
                    breadcrumbList.map { folder ->
                        BreadCrumbItem(
                            folder.getFolderName() ?: "",
                            folder.getFolderId()
                        )
                    } as MutableList<BreadCrumbItem>
                )
            }

            12, 13, 14 -> c(value as BehaviorState)
            else -> b(value as DataResult)
    /**
     * Only Success and Failure are acted on; any other DataResult leaves the state unchanged.
     * Every y not matched here, including y values beyond 14 that reach this method from emit, is
     * treated as submission history.
     */
    suspend fun b(result: DataResult) {
            5 -> {
                val viewModel = z as AttachmentsDialogViewModel
                if (result is Success) {
                    viewModel.showMessage(R.string.success_message)
                }
                if (result is Failure) {
                    AttachmentsDialogViewModel.handleUploadFailure(viewModel)
                }
            }


            8 -> {
                val viewModel3 = z as MessagesThreadMembersViewModel
                if (result is Success) {
                    val members = viewModel3.members
                    val convertedParticipants = ArrayList<RecipientUI>()
                    for (next in result.data as Iterable<Participant>) {
                        convertedParticipants.add(viewModel3.recipientMapper.toRecipientUI(next))
                    }
                    // The list is sorted first and the current user is removed afterwards, so the
                    // others keep their sorted order.
                    val sortedParticipants = convertedParticipants.sortedWith(
                        compareBy(RecipientSorting.PRIMARY, RecipientSorting.SECONDARY)
                    )
                    val filteredParticipants = ArrayList<RecipientUI>()
                    for (recipientUI in sortedParticipants) {
                        // The comparison uses currentUser.id here, while branch 9 uses
                        // currentUser.userId.
                        if (recipientUI.getUserId() != viewModel3.currentUser.id) {
                            filteredParticipants.add(recipientUI)
                        }
                    }
                    members.postValue(filteredParticipants)
                }
            }

            9 -> {
                val messagesThreadViewModel = z as MessagesThreadViewModel
                if (result is Success) {
                    val participantsResponse = result.data as ThreadParticipants
                    val liveData = messagesThreadViewModel.recipients
                    val recipients = ArrayList<RecipientUI>()
                    // The current user is dropped, and the rest keep the order of the response,
                    // without sorting.
                    for (recipient in participantsResponse.participants.filter { recipient ->
                        recipient.id != messagesThreadViewModel.currentUser.userId
                    }) {
                        recipients.add(messagesThreadViewModel.recipientMapper.toRecipientUI(recipient))
                    }
                    liveData.postValue(recipients)
                }
            }

            else -> {
                val historyViewModel = z as SubmissionHistoryViewModel
                if (result is Success) {
                    val historyList = result.data as SubmissionHistories
                    val history = historyViewModel.history
                    val submissionHistory = ArrayList<SubmissionHistoryUI>()
                    // Each history entry adds one UI item in the same order; the list returned by
                    // map is not used.
                    historyList.histories.map { item ->
                        val details = item.submission
                        val submission = SubmissionUI(
                            details.author,
                            AttachmentsMapper.mapAttachments(details.attachments),
                            details.content,
                            details.link,
                            details.title,
                            details.grade
                        )
                        val date = item.createdAt
                        // The timestamp reads as the formatted date, then " at ", then the
                        // formatted time.
                        val submittedAt =
                            "${formatDate(date, true)} at ${formatTime(date)}"
                        submissionHistory.add(SubmissionHistoryUI(item.id, item.status, submission, submittedAt))
                    }
                    history.value = submissionHistory
                }
            }

    /**
     * Updates the behaviour screens: y = 12 is the activity log, 13 is student notes, and any
     * other y is the student overview.
     */
    fun c(state: BehaviorState) {
        when (y) {
            12 -> {
                val fragment = z as BehaviorActivityLogFragment
                // Every status other than LOADING is treated as loaded for the activity log.
                if (state.status == ScreenStates.LOADING) {
                    (fragment.binding as FragmentBehaviorActivityLogBinding).progressBar.visibility = View.VISIBLE
                    (fragment.binding as FragmentBehaviorActivityLogBinding).contentContainer.visibility = View.GONE
                } else {
                    (fragment.binding as FragmentBehaviorActivityLogBinding).progressBar.visibility = View.GONE
                    (fragment.binding as FragmentBehaviorActivityLogBinding).contentContainer.visibility = View.VISIBLE
                    val recentNotes = state.activityLogs
                    // An empty log hides both the list and its header. submitList runs only for a
                    // non-empty list, so the adapter keeps its previous items while it is hidden.
                    if (recentNotes.isEmpty()) {
                        (fragment.binding as FragmentBehaviorActivityLogBinding).emptyView.visibility = View.VISIBLE
                        (fragment.binding as FragmentBehaviorActivityLogBinding).activityLogList.visibility = View.GONE
                        (fragment.binding as FragmentBehaviorActivityLogBinding).activityLogHeader.visibility = View.GONE
                    } else {
                        (fragment.binding as FragmentBehaviorActivityLogBinding).emptyView.visibility = View.GONE
                        (fragment.binding as FragmentBehaviorActivityLogBinding).activityLogList.visibility = View.VISIBLE
                        (fragment.binding as FragmentBehaviorActivityLogBinding).activityLogHeader.visibility = View.VISIBLE
                        fragment.adapter.submitList(recentNotes)
                    }
                }
            }

            13 -> {
                val fragment2 = z as StudentNotesFragment
                when (state.status) {
                    ScreenStates.LOADING -> {
                        (fragment2.binding as FragmentStudentNotesBinding).notesList.visibility = View.GONE
                        (fragment2.binding as FragmentStudentNotesBinding).progressBar.visibility = View.VISIBLE
                    }

                    // Only LOADED fills the notes list and updates the add button; any other
                    // status just shows the list and hides the progress bar.
                    NoteStates.LOADED -> {
                        (fragment2.binding as FragmentStudentNotesBinding).notesList.visibility = View.VISIBLE
                        (fragment2.binding as FragmentStudentNotesBinding).progressBar.visibility = View.GONE
                        val allNotes = state.notes
                        if (allNotes.isEmpty()) {
                            (fragment2.binding as FragmentStudentNotesBinding).notesList.visibility = View.GONE
                            (fragment2.binding as FragmentStudentNotesBinding).emptyView.visibility = View.VISIBLE
                        } else {
                            (fragment2.binding as FragmentStudentNotesBinding).notesList.visibility = View.VISIBLE
                            (fragment2.binding as FragmentStudentNotesBinding).emptyView.visibility = View.GONE
                            // The add-note button is updated only on LOADED, so it keeps its last
                            // visibility under other statuses.
                            fragment2.notesAdapter.submitList(allNotes)
                        }
                        (fragment2.binding as FragmentStudentNotesBinding).addNoteButton.visibility =
                            if (state.canAddNotes) View.VISIBLE else View.GONE
                    }

                    else -> {
                        (fragment2.binding as FragmentStudentNotesBinding).notesList.visibility = View.VISIBLE
                        (fragment2.binding as FragmentStudentNotesBinding).progressBar.visibility = View.GONE
                    }
                }
            }

            else -> {
                val fragment3 = z as StudentOverviewFragment
                // The swipe-refresh indicator is cleared only on LOADED; LOADING and other
                // statuses leave it as it is.
                if (state.status == ScreenStates.LOADING) {
                    (fragment3.binding as FragmentStudentOverviewBinding).overviewContainer.visibility = View.GONE
                    (fragment3.binding as FragmentStudentOverviewBinding).progressBar.visibility = View.VISIBLE
                } else if (state.status == OverviewStates.LOADED) {
                    (fragment3.binding as FragmentStudentOverviewBinding).overviewContainer.visibility = View.VISIBLE
                    (fragment3.binding as FragmentStudentOverviewBinding).progressBar.visibility = View.GONE
                    val studentOverview = state.overview
                    AvatarLoader.loadAvatar(
                        (fragment3.binding as FragmentStudentOverviewBinding).ivAvatar,
                        studentOverview?.avatarUrl,
                        studentOverview?.name,
                        R.color.tan10,
                        R.color.primaryPurple
                    )
                    (fragment3.binding as FragmentStudentOverviewBinding).tvStudentName.text = studentOverview?.name
                    (fragment3.binding as FragmentStudentOverviewBinding).tvPoints.text =
                        studentOverview?.points.toString()
                    val recentRewards = state.rewards
                    if (recentRewards.isNotEmpty()) {
                        // An empty rewards list only swaps views and does not clear the adapter.
                        fragment3.adapter.submitList(recentRewards)
                        (fragment3.binding as FragmentStudentOverviewBinding).emptyRewardsView.visibility = View.GONE
                        (fragment3.binding as FragmentStudentOverviewBinding).rewardsList.visibility = View.VISIBLE
                    } else {
                        (fragment3.binding as FragmentStudentOverviewBinding).emptyRewardsView.visibility = View.VISIBLE
                        (fragment3.binding as FragmentStudentOverviewBinding).rewardsList.visibility = View.GONE
                    }
                    (fragment3.binding as FragmentStudentOverviewBinding).swipeRefresh.isRefreshing = false
                } else {
                    (fragment3.binding as FragmentStudentOverviewBinding).overviewContainer.visibility = View.VISIBLE
                    (fragment3.binding as FragmentStudentOverviewBinding).progressBar.visibility = View.GONE
                }
            }
        }
    }
