package usecase

import app.behavior.domain.BehaviorResult
import app.rooms.RoomsInfoRepository
import app.ui.model.AuthorUI
import app.ui.model.PbisNoteUI
import pbisdata.PbisRepository

/** The rewards of class [classId] (a RewardsResult, or a LoadFailure). */
class FetchClassRewardsUseCase(private val repository: PbisRepository) {
    suspend operator fun invoke(classId: String): BehaviorResult = repository.getClassRewards(classId)
}

/** The overview of [studentId] in class [classId] (a LoadSuccess, or a LoadFailure). */
class FetchStudentOverviewUseCase(private val repository: PbisRepository) {
    suspend operator fun invoke(classId: String, studentId: String): BehaviorResult =
        repository.getStudentOverview(classId, studentId)
}

/** The notes about the selected student (the signed-in student, or a guardian's ward), newest first, collapsed. */
class FetchStudentNotesUseCase(
    private val repository: PbisRepository,
    private val roomsInfoRepository: RoomsInfoRepository,
) {
    suspend operator fun invoke(): List<PbisNoteUI> {
        val studentId = roomsInfoRepository.selectedStudent.value.id.ifEmpty { roomsInfoRepository.currentProfile.value.id }
        if (studentId.isEmpty()) return emptyList()
        return repository.getStudentNotes(studentId)
            .sortedByDescending { it.createdAt.orEmpty() }
            .map { PbisNoteUI(it.id.orEmpty(), it.classId.orEmpty(), AuthorUI(it.authorId.orEmpty()), it.body.orEmpty(), it.createdAt.orEmpty(), false, false) }
    }
}

/** Replies to [note]'s author with [message]; gives the chat thread's id, or null when it failed. */
class SendNoteAsMessageUseCase(private val repository: PbisRepository) {
    suspend operator fun invoke(note: PbisNoteUI, message: String): String? =
        if (message.isBlank()) null else repository.sendNoteMessage(note.id, message)
}
