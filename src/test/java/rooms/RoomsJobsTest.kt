package rooms

import android.os.Looper
import android.widget.FrameLayout
import androidx.paging.PagedList
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.assignments.AssignmentsDataSourceFactory
import app.base.NavigateTo
import app.base.NavigationEvent
import app.classwork.ClassworkItemUI
import app.classwork.ClassworkListAdapter
import app.mapping.ClassesMapper
import app.stream.domain.StreamInteractor
import app.submit.ui.AttachmentViewHolder
import app.submit.ui.PreviewGoogleClassroom
import app.submit.ui.PreviewGoogleClassroomFragmentArgs
import app.submit.ui.SubmissionHistoryAdapter
import app.ui.functions.AttachmentMapper
import assignments.SubmitButtonState
import classinfo.ClassInfo
import classinfo.ClassInfoRepository
import classinfo.Teacher
import classinfoapi.ClassInfoApi
import classinfodata.ClassInfoDataSource
import classinforemote.ClassInfoRemoteSource
import classwork.ClassworkRepository
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.classwork.ui.ClassworkListViewModel
import com.branelor.rooms.classinfo.ui.ClassInfoViewModel
import com.branelor.rooms.streams.ui.StreamsViewModel
import com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker
import com.branelor.submit.assignment.Resource
import com.branelor.submit.assignment.SubmissionHistoryViewModel
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import com.branelor.wmrhsd.R
import datasource.StreamsDataSourceFactory
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import model.PendingStreamUI
import model.StreamUI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import request.AssignmentSubmissionRequest
import android.view.View
import android.widget.TextView
import android.app.Application
import kotlinx.coroutines.flow.last

/** Issue 14, one test a job, on the rooms side wired like the app's DI (see [RoomsStand]). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomsJobsTest {

    private val stand = RoomsStand()

    @After
    fun tearDown() = stand.close()

    private fun events(vm: app.base.NavigationViewModel): List<NavigationEvent> =
        mutableListOf<NavigationEvent>().also { list -> vm.events.onEach { list += it }.launchIn(CoroutineScope(Dispatchers.Unconfined)) }

    @Test
    fun job1_classStreamByTabTranslatedWithAnnouncementsReportedSeenByTheWorker() {
        val interactor = StreamInteractor(stand.streams)
        // WorkManager is process-wide: a test before this one may have set it up.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(stand.context, Configuration.Builder().setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(context: android.content.Context, name: String, params: WorkerParameters): ListenableWorker =
                MarkAnnouncementsAsSeenWorker(context, params, interactor, Dispatchers.IO)
        }).build())
        val factory = StreamsDataSourceFactory(stand.streams)
        val vm = StreamsViewModel(stand.auth, factory, stand.classes, stand.streams, stand.badges, stand.appRepository,
            WorkManager.getInstance(stand.context), stand.roomsInfo)
        var shown: PagedList<StreamUI>? = null
        vm.displayStreams.observeForever { shown = it }
        assertTrue(stand.idleUntil { shown?.size == 3 })
        val announcement = shown!![0] as PendingStreamUI

        val locale = Locale.getDefault()
        Locale.setDefault(Locale("es"))
        vm.translations.observeForever { }
        vm.translatePost(announcement)
        assertTrue(stand.idleUntil { vm.translations.value?.get("st1")?.title == "Excursión" })
        Locale.setDefault(locale)

        vm.addPendingStream(0, announcement)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(stand.idleUntil { stand.server.store.where("announcements_seen", "announcementId", "an1").isNotEmpty() })

        vm.selectFilter(2)
        assertTrue(stand.idleUntil { shown?.map { it.id } == listOf("as1", "a1") })
    }

    @Test
    fun job2_classInfoShowsTheClassAndItsTeachers() {
        val vm = ClassInfoViewModel(
            ClassInfoRepository(stand.classes),
            ClassInfoDataSource(ClassInfoRemoteSource(stand.rooms.create(ClassInfoApi::class.java))),
            ClassesMapper(), Dispatchers.IO, stand.classes, stand.roomsInfo,
        )
        vm.items.observeForever { }
        vm.title.observeForever { }
        assertTrue(stand.idleUntil { vm.items.value.orEmpty().isNotEmpty() })
        assertEquals("Math 7", (vm.items.value!!.first() as ClassInfo).className)
        assertEquals(listOf("Sam Lee", "Dana Reyes"), vm.items.value!!.drop(1).map { (it as Teacher).fullName })
        assertEquals("Math 7", vm.title.value)
    }

    @Test
    fun job3_classworkTabsAndOpeningAnAssignment() {
        val vm = ClassworkListViewModel(stand.auth, stand.classes,
            AssignmentsDataSourceFactory(ClassworkRepository(stand.streams)), stand.badges, stand.roomsInfo)
        var list: PagedList<ClassworkItemUI>? = null
        vm.assignmentsFlow.observeForever { list = it }
        assertTrue(stand.idleUntil { list?.size == 3 })
        vm.selectedTabIndex = 1
        assertTrue(stand.idleUntil { list?.map { it.id } == listOf("as2") })

        val sent = events(vm)
        val adapter = ClassworkListAdapter(vm).apply { submitList(list) }
        val holder = adapter.onCreateViewHolder(FrameLayout(stand.context), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertTrue(stand.idleUntil { sent.isNotEmpty() })
        val directions = (sent.single() as NavigateTo).directions
        assertEquals(R.id.viewAssignment, directions.actionId)
        assertEquals("as2", directions.arguments.getString("assignmentId"))
    }

    private fun loaded(vm: SubmitAssignmentViewModel, id: String): SubmitAssignmentViewModel = vm.apply {
        assignment.observeForever { }
        submitButtonState.observeForever { }
        loadAssignment(id)
        assertTrue(stand.idleUntil { assignment.value?.id == id })
        initSubmissionIfNull()
    }

    @Test
    fun job4_anAssignmentWithItsGradeAndFeedbackLeadsToTurningIn() {
        val vm = loaded(stand.submitAssignmentViewModel(), "as2")
        val submission = vm.assignment.value!!.submission
        assertEquals("4" to "Good work", submission.grade to submission.feedback)
        assertEquals("My review", submission.content.content)

        val sent = events(vm)
        vm.submitAssignment(submission)
        assertTrue(stand.idleUntil { sent.isNotEmpty() })
        val directions = (sent.single() as NavigateTo).directions
        assertEquals(R.id.action_viewSubmissionHistoryFragment_to_submitAssignmentFragment, directions.actionId)
        assertEquals("as2", directions.arguments.getString("assignmentId"))
    }

    private fun submit(vm: SubmitAssignmentViewModel): Resource.Status? {
        vm.submissionResult.observeForever { }
        vm.onSubmitClicked()
        stand.idleUntil { vm.submissionResult.value?.status.let { it == Resource.Status.SUCCESS || it == Resource.Status.ERROR } }
        vm.onNavigationResultReceived()
        return vm.submissionResult.value?.status
    }

    @Test
    fun job5_submitTextAttachmentsAndLinksThenResubmitAndMarkAsDone() {
        val vm = loaded(stand.submitAssignmentViewModel(), "as1")
        assertEquals(SubmitButtonState.SUBMIT, vm.submitButtonState.value)
        vm.onAnswerTextChanged("1/2 + 1/4 = 3/4")
        vm.setAttachments(listOf(Attachment(id = "att1", fileName = "work.pdf")), listOf(Attachment.link("https://example.org/notes")))
        assertEquals(Resource.Status.SUCCESS, submit(vm))
        val stored = stand.server.store.find("assignments", "as1")!!.getAsJsonObject("submission")
        assertEquals("SUBMISSION_STATUS_SUBMITTED", stored.get("status").asString)
        assertEquals("1/2 + 1/4 = 3/4", stored.getAsJsonObject("content").get("body").asString)
        assertEquals(listOf("att1", "https://example.org/notes"),
            stored.getAsJsonObject("content").getAsJsonArray("attachments").map { it.asJsonObject.get("id").asString })

        val again = loaded(stand.submitAssignmentViewModel(), "as1")
        assertEquals(SubmitButtonState.RESUBMIT, again.submitButtonState.value)
        again.onAnswerTextChanged("3/4")
        assertEquals(Resource.Status.SUCCESS, submit(again))
        assertEquals("SUBMISSION_STATUS_RESUBMITTED", stand.server.store.find("assignments", "as1")!!.getAsJsonObject("submission").get("status").asString)

        val reading = loaded(stand.submitAssignmentViewModel(), "as3")
        assertEquals(SubmitButtonState.MARK_AS_DONE, reading.submitButtonState.value)
        assertEquals(Resource.Status.SUCCESS, submit(reading))
        assertEquals("SUBMISSION_STATUS_DONE", stand.server.store.find("assignments", "as3")!!.getAsJsonObject("submission").get("status").asString)
    }

    @Test
    fun job6_submissionHistoryListsEachTurnInAndMarksALateOne() {
        runBlocking {
            stand.submissions.submitAssignment("as4", AssignmentSubmissionRequest("sub4", "First draft", arrayListOf())).last()
            stand.submissions.submitAssignment("as4", AssignmentSubmissionRequest("sub4", "Final essay", arrayListOf())).last()
        }
        val vm = SubmissionHistoryViewModel(stand.submissions, AttachmentMapper(ClassesMapper(), 2))
        val assignment = loaded(stand.submitAssignmentViewModel(), "as4").assignment.value!!
        vm.loadingLiveData.value = assignment.submission
        vm.dueDateLiveData.value = assignment.dueAt
        val records = runBlocking { stand.submissions.getSubmissionRecords("sub4") }
        val adapter = SubmissionHistoryAdapter(vm).apply { submitList(records) }
        val rows = records.indices.map { position ->
            (adapter.onCreateViewHolder(FrameLayout(stand.context), 0) as AttachmentViewHolder).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals(listOf("Submitted", "Resubmitted"), rows.map { it.binding.statusText.text.toString() })
        assertTrue(rows.all { it.binding.lateIndicator.visibility == View.VISIBLE })
        assertEquals("Final essay", rows.last().itemView.findViewById<TextView>(R.id.contentText).text.toString())
    }

    @Test
    fun job7_googleClassroomPreviewGetsTheAssignmentWithItsAttachments() {
        val assignment = loaded(stand.submitAssignmentViewModel(), "as1").assignment.value!!
        val args = PreviewGoogleClassroomFragmentArgs.fromBundle(PreviewGoogleClassroom(assignment).arguments)
        assertEquals(assignment, args.assignment)
        assertEquals(listOf("https://example.org/fractions"), args.assignment.attachments.map { it.url })
    }
}
