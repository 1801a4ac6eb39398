/*
 * Holds the state of an assignment's submission screens. It loads the assignment into
 * mutableAssignment and keeps a SubmissionDraft as the last loaded answer. The live answer text
 * and attachments are compared against that draft to flag unsaved changes. Screen state is mostly
 * LiveData, some of it converted from StateFlows with asLiveData, while one-shot requests
 * (navigation, the attachments sheet, file messages) go through SharedFlows. Submitting builds a
 * request from the draft plus the current text and attachments, takes mark-as-done from the button
 * state and maps each repository result to a Resource; comments go to a chat thread that is
 * created on the first send and unsubscribed in onCleared.
 */
package com.branelor.submit.assignment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import assignments.ActionViewSubmissionHistoryFragmentToSubmitAssignmentFragment
import assignments.SubmitButtonState
import com.branelor.attachments.provider.domain.Attachment
import app.auth.AuthRepository
import app.base.ObservableBaseViewModel
import submissions.AssignmentRepository
import usecases.CreateChatThreadUseCase
import app.prefs.SectionItemBinding
import app.classes.RoomClassesViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.lifecycle.HiltViewModel
import submission.SubmissionDraft
import app.attachments.repository.AttachmentRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.navigation.NavDirections
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import submissions.toAssignmentUI
import app.ui.functions.AttachmentMapper
import app.chat.MessagesThreadRepository as MessageThreadRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn
import profilemodels.SchoolProfile
import app.rooms.RoomsInfoRepository
import submissions.SubmissionRepository
import mathutils.BooleanUtils
import mathutils.FlagValue

@HiltViewModel
class SubmitAssignmentViewModel @Inject constructor(
    val application: Application,
    private val authRepository: AuthRepository,
    private val submitAssignmentRepository: SubmissionRepository,
    private val classesRepository: RoomClassesViewModel,
    private val messageThreadRepository: MessageThreadRepository,
    private val createChatThreadUseCase: CreateChatThreadUseCase,
    private val sendMessageUseCase: SectionItemBinding,
    roomsInfoRepository: RoomsInfoRepository,
    val mapper: AttachmentMapper,
    private val attachmentsRepository: AttachmentRepository,
    val assignmentsRepository: AssignmentRepository
) : ObservableBaseViewModel() {

    /**
     * Read once at construction; later changes to schoolProfile are not seen here.
     */
    private val roomsInfo: SchoolProfile = roomsInfoRepository.schoolProfile.value

    private val mutableHasChanges = MutableLiveData<Boolean>()
    val hasChanges: LiveData<Boolean> = mutableHasChanges

    private val mutableShowLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = mutableShowLoading

    private val mutableSelectedIndex = MutableLiveData<Int>()
    val selectedIndex: LiveData<Int> = mutableSelectedIndex

    /**
     * Replay 0 with one buffer slot and DROP_LATEST: tryEmit never suspends, an event sent while
     * no collector is active is lost, and one sent while the slot is full is dropped.
     */
    private val mutableEvents = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_LATEST)
    // Not named events: that is the navigation events' flow of NavigationViewModel.
    val submitEvents = mutableEvents.asSharedFlow()

    /**
     * ViewAssignmentFragment writes loaded assignments here directly; the StateFlow keeps only the
     * latest value and skips a value equal to the current one.
     */
    val mutableAssignment = MutableStateFlow(AssignmentUI())
    val assignment = mutableAssignment.asLiveData()

    private val mutableIsSubmitting = MutableLiveData<Boolean>()
    val isSubmitting: LiveData<Boolean> = mutableIsSubmitting

    private val mutableTitle: MutableStateFlow<String> =
        MutableStateFlow(application.getString(R.string.submit_assignment))

    val title = mutableTitle.asLiveData()

    /**
     * Starts as TurnIn; onHasChangesUpdated replaces it with MARK_AS_DONE, RESUBMIT or SUBMIT.
     */
    val submitButtonState = MutableLiveData(SubmitButtonState.TurnIn)

    private val mutableFileError: MutableLiveData<String> = MutableLiveData()

    val fileError: LiveData<String> = mutableFileError

    val mutableDraft = MutableLiveData<String>()

    val teacher = MutableLiveData<TeacherUI?>()

    private val mutableAttachments = MutableStateFlow<List<Attachment>>(emptyList())
    val attachments = mutableAttachments.asLiveData()


    /**
     * The last loaded submission, replaced only by initSubmissionIfNull; updateHasChanges compares
     * against it and discardChanges restores from it.
     */
    var draft = SubmissionDraft()

    private val pendingUpload = MutableLiveData<Any>()

    private val mutableEvent = MutableLiveData<FlagValue<Boolean>>()
    val event: LiveData<FlagValue<Boolean>> = mutableEvent

    /**
     * Same buffering as mutableEvents; ViewAssignmentFragment collects it and navigates up on each
     * item.
     */
    val mutableNavigation = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_LATEST)

    val currentUser = authRepository.currentUser.asLiveData()

    /**
     * -1 means nothing selected; observers act only on positions of 0 or more.
     */
    private val mutableSelectedPosition = MutableLiveData(-1)

    val selectedPosition: LiveData<Int> = mutableSelectedPosition

    /**
     * Holds the chat thread id once one exists; empty means no thread yet.
     */
    private val mutableComment = MutableStateFlow("")

    private val mutableSubmission = MutableLiveData<SubmissionUI>()

    // The comment box: shown where the selected class has messages turned on.
    private val mutableIsVisible = MutableLiveData(classesRepository.classStateFlow.value.value.settings.isMessagesEnabled)

    /**
     * Exposes the mutable LiveData itself, seeded once from the class settings read at
     * construction.
     */
    val isVisible = mutableIsVisible

    /**
     * Unsubscribes from the thread subscribed in postThreadMessage; with no thread id nothing was
     * subscribed, so nothing is done.
     */
    override fun onCleared() {
        mutableComment.value.takeIf { it.isNotEmpty() }?.let {
            messageThreadRepository.unSubscribeToMessage(it)
        }
    }

    /**
     * Elvis binds tighter than !=, so a null mutableDraft compares as "" and a null attachments
     * value as an empty list; e.g. draft text "a" with nothing typed yet counts as a change.
     * attachments comes from asLiveData and stays null until it has an active observer.
     */
    fun updateHasChanges() {
        val scalarChange = draft.text != mutableDraft.value ?: ""
        val fileChanges = draft.attachments != attachments.value ?: emptyList<Attachment>()

        val hasChanges = scalarChange || fileChanges

        mutableHasChanges.value = hasChanges
    }

    fun setSelectedIndex(index: Int) {
        mutableShowLoading.value = false
        mutableSelectedIndex.value = index
    }

    fun showLoading() {
        // The fragment observes event and collapses the attachment list and resets the turn-in
        // button.
        mutableEvent.postValue(FlagValue(true, false))
    }

    /**
     * The submission is posted, so it reaches observers later on the main thread; navigation uses
     * the assignment's due date at the time of the call.
     */
    fun submitAssignment(submission: SubmissionUI) {
        mutableSubmission.postValue(submission)
        val dueDate = mutableAssignment.value.dueDate
        navigate(
            ActionViewSubmissionHistoryFragmentToSubmitAssignmentFragment(
                submission, dueDate
            )
        )
    }

    fun submitSelectedAttachments() {
        // Skipped while a submit is running. Only attachments whose state is 2 have their ids
        // passed to deleteAttachments under "assignments"; an empty list sends nothing.
        if (BooleanUtils.isTrue(isSubmitting.value)) return

        (attachments.value)?.let {
            if (it.isNotEmpty()) {
                it.filter { it.state == 2 }.map { it.id }.also {
                    // Launched in GlobalScope, so the deletion keeps running after this view model
                    // is cleared.
                    attachmentsRepository.deleteAttachments("assignments", it).launchIn(GlobalScope)
                }
            }
        }
    }

    fun sendMessage(message: String) {
        viewModelScope.launch {
            // The first send creates a thread and stores its id; later sends reuse that id.
            val threadId = mutableComment.value.ifEmpty {
                createChatThreadUseCase().also { postThreadMessage(it) }
            }
            sendMessageUseCase(threadId, message)
        }
    }

    /**
     * Stores the given thread id in mutableComment so later sends and onCleared use it, then
     * subscribes to it.
     */
    private fun postThreadMessage(message: String) {
        mutableComment.value = message
        val classId = classesRepository.classStateFlow.value.content.id
        val districtId = roomsInfo.districtId
        messageThreadRepository.subscribeToMessage(message)
    }

    // The submission screen (SubmitAssignmentFragment): the answer being written, its attachments
    // and links, the button label, sending the submission and the messages shown about it.

    /** The answer's text as typed. */
    val answerText = MutableLiveData("")

    /**
     * Set only through setHasChanged and cleared by discardChanges; backButtonAction reads this
     * flag, not hasChanges.
     */
    private var hasChangedValue = false

    private val mutableSubmissionResult = MutableLiveData<Resource<Any?>>()
    val submissionResult: LiveData<Resource<Any?>> = mutableSubmissionResult

    /** A text to show in a snackbar (errors included). */
    val errorMessageHandler = MutableLiveData<String>()

    /** The file error shown in the banner; cleared from the banner. */
    val fileErrorHandler = MutableLiveData<String?>()

    /**
     * Replay 1 with DROP_OLDEST: tryEmit never fails, and a late collector still gets the latest
     * message or the null that clears it.
     */
    private val mutableSubmitMessage = MutableSharedFlow<String?>(1, 0, BufferOverflow.DROP_OLDEST)
    val submitMessage = mutableSubmitMessage.asSharedFlow()

    /** Requests of the attachments sheet (the fragment opens it). */
    val addAttachmentRequests = MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_LATEST)

    val navigation = mutableNavigation.asSharedFlow()

    /**
     * A one-item list holding the loaded assignment's teacher.
     */
    val teachers: LiveData<List<TeacherUI>> = mutableAssignment.map { listOf(it.teacher) }.asLiveData()

    /** The due date as the screen shows it, e.g. "Due May 1, 2030 at 3:00 PM". */
    val dueDate: String
        get() = mutableAssignment.value.let {
            if (it.dueDate.isEmpty()) "" else application.getString(R.string.due_date_at, it.dueDate, it.dueTime)
        }

    /** Loads [assignmentId] with the student's submission; a failure shows the loading error. */
    fun loadAssignment(assignmentId: String) {
        viewModelScope.launch {
            try {
                // Only IOException turns into the loading message; other exceptions are not caught
                // here.
                mutableAssignment.value = mapper.toAssignmentUI(assignmentsRepository.getAssignment(assignmentId))
            } catch (e: java.io.IOException) {
                errorMessageHandler.value = application.getString(R.string.loading_error)
            }
        }
    }

    /** Starts the draft from the submission the first time the assignment is there. */
    fun initSubmissionIfNull() {
        val submission = mutableAssignment.value.submission
        // Copies the submission only while the draft has no id, so once a draft exists later calls
        // leave the draft, answerText and attachments as they are.
        if (draft.id.isEmpty() && submission.id.isNotEmpty()) {
            draft = SubmissionDraft(submission.id, submission.content.content, submission.content.attachments)
            answerText.value = draft.body
            mutableAttachments.value = draft.attachments
        }
        // The button state is refreshed on every call, whether or not the draft was copied.
        onHasChangesUpdated()
    }

    fun onAnswerTextChanged(text: String) {
        answerText.value = text
        mutableDraft.value = text
        updateHasChanges()
    }

    /** The attachments and links picked in the attachments sheet replace the current ones. */
    fun setAttachments(files: List<Attachment>, links: List<Attachment>) {
        // Files come first, then links.
        mutableAttachments.value = files + links
        updateHasChanges()
    }

    fun onAddAttachmentClicked() {
        addAttachmentRequests.tryEmit(Unit)
    }

    fun setHasChanged(hasChanged: Boolean) {
        hasChangedValue = hasChanged
    }

    /** The button offers Mark as done where no submission is required, else Submit or Resubmit. */
    fun onHasChangesUpdated() {
        val assignment = mutableAssignment.value
        submitButtonState.value = when {
            // Order matters: an assignment needing no submission shows MARK_AS_DONE even if turned
            // in; requiresSubmission true with turnedIn true gives RESUBMIT.
            !assignment.requiresSubmission -> SubmitButtonState.MARK_AS_DONE
            assignment.submission.turnedIn -> SubmitButtonState.RESUBMIT
            else -> SubmitButtonState.SUBMIT
        }
    }

    /** Sends the answer and its attachments (or marks the assignment as done). */
    fun onSubmitClicked() {
        if (BooleanUtils.isTrue(isSubmitting.value)) return
        val assignment = mutableAssignment.value
        if (assignment.id.isEmpty()) return
        // Nothing here sets this back to false; onNavigationResultReceived does.
        mutableIsSubmitting.value = true
        // The current text and attachments overwrite the draft's before mapping; markAsDone is
        // true only when the button shows MARK_AS_DONE.
        val request = AttachmentMapper.toSubmissionModel(
            draft.copy(body = answerText.value.orEmpty(), attachments = mutableAttachments.value)
        ).copy(markAsDone = submitButtonState.value == SubmitButtonState.MARK_AS_DONE)
        // Each result becomes a Resource: ResourceSuccess to success with its data,
        // AuthResultFailure to error with its message, anything else to loading. Collection runs
        // in viewModelScope and stops when the view model is cleared.
        submitAssignmentRepository.submitAssignment(assignment.id, request)
            .onEach { result ->
                mutableSubmissionResult.value = when (result) {
                    is ResourceSuccess -> Resource.success(result.data)
                    is AuthResultFailure -> Resource.error(result.message)
                    else -> Resource.loading()
                }
            }
            .launchIn(viewModelScope)
    }

    fun onNavigationEventReceived(event: Any) {
        // Events that are not NavDirections are ignored.
        if (event is NavDirections) navigate(event)
    }

    fun onNavigationResultReceived() {
        // True only while the latest result is loading; with no result yet it becomes false.
        mutableIsSubmitting.value = mutableSubmissionResult.value?.status == Resource.Status.LOADING
    }

    fun showSuccesMessage() {
        errorMessageHandler.value = application.getString(R.string.submit_assignment_success)
    }

    fun showGenericErrorMessage() {
        errorMessageHandler.value = application.getString(R.string.submit_assignment_error)
    }

    fun onFileErrorDeleteClicked() {
        // Clears both holders and emits null, so collectors of submitMessage drop the banner too.
        mutableFileError.value = null
        fileErrorHandler.value = null
        mutableSubmitMessage.tryEmit(null)
    }

    /**
     * Resolves the colour against the application context.
     */
    fun getColor(@ColorRes color: Int): Int = ContextCompat.getColor(application, color)

    /** A loading event collapses the attachments; its flag is whether to show the spinner. */
    fun onEventReceived(event: FlagValue<Boolean>) {
        // Only content that getContentIfNotHandled returns as non-null updates showLoading.
        event.getContentIfNotHandled()?.let { mutableShowLoading.value = it }
    }

    /** The index and the position follow each other: one that already holds the value is left alone. */
    fun onSelectedPositionChanged(position: Int) {
        // Negative positions, such as the initial -1, are ignored, and an equal value is not set
        // again, so observers are not notified twice.
        if (position >= 0 && position != mutableSelectedIndex.value) mutableSelectedIndex.value = position
    }

    fun selectSubmission(index: Int) {
        // The fragment scrolls the submissions list to this position when it is 0 or more.
        mutableSelectedPosition.value = index
    }

    /**
     * Back leaves at once without changes; with changes it first says that they are not turned in
     * and forgets them, so the next back press leaves.
     */
    fun backButtonAction() {
        if (hasChangedValue) {
            // The message is shown and the changes reset at once, so a second press, without a new
            // setHasChanged(true), emits navigation.
            errorMessageHandler.value = application.getString(R.string.create_exit_message)
            discardChanges()
        } else {
            mutableNavigation.tryEmit(Unit)
        }
    }

    /** Forgets the changes, so the next back press leaves. */
    fun discardChanges() {
        hasChangedValue = false
        // Restores text and attachments from draft; mutableDraft and hasChanges keep their values
        // until updateHasChanges runs again.
        answerText.value = draft.body
        mutableAttachments.value = draft.attachments
    }

    /** A file that could not be attached: shown in the banner. */
    fun setFileError(message: String) {
        mutableFileError.value = message
        // Kept in the replay slot, so a collector that starts later still shows it.
        mutableSubmitMessage.tryEmit(message)
    }
}
