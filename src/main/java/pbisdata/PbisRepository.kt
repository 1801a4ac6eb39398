/*
 * Maps behaviour-service answers into domain results in two ways. Rewards and the overview go
 * through call, which gives a mapped success or a LoadFailure with the HTTP status, or with -1
 * when the request threw. Notes and note messages instead fold every failure into an empty list or
 * a null thread id, so their callers never see a status.
 */
package pbisdata

import app.behavior.domain.BehaviorResult
import app.behavior.domain.Incentive
import app.behavior.domain.LoadFailure
import app.behavior.domain.LoadSuccess
import app.behavior.domain.Reward
import app.behavior.domain.RewardsResult
import app.behavior.domain.StudentOverview
import pbisapi.NoteDTO
import pbisapi.NoteMessageDTO
import pbisapi.PbisApi
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/** Reads the behaviour service and maps its answers to the domain. */
class PbisRepository(private val api: PbisApi) {

    /**
     * A missing point value becomes 0, and a missing id, title or icon becomes an empty string.
     */
    suspend fun getClassRewards(classId: String): BehaviorResult = call({ api.getClassRewards(classId) }) { rewards ->
        RewardsResult(rewards.map { Reward(it.points ?: 0, it.id.orEmpty(), it.title.orEmpty(), it.icon.orEmpty()) })
    }

    /**
     * When the service omits the user id, the requested studentId is used instead; the person id
     * goes into the field named answer.
     */
    suspend fun getStudentOverview(classId: String, studentId: String): BehaviorResult =
        call({ api.getStudentOverview(classId, studentId) }) { dto ->
            LoadSuccess(
                StudentOverview(
                    imageUrl = dto.imageUrl.orEmpty(),
                    id = dto.userId ?: studentId,
                    answer = dto.personId.orEmpty(),
                    firstName = dto.firstName.orEmpty(),
                    lastName = dto.lastName.orEmpty(),
                    balance = dto.balance ?: 0,
                    incentives = dto.incentives.orEmpty().map {
                        // Incentive fields get the same defaults as rewards: 0 points and empty
                        // strings.
                        Incentive(it.id.orEmpty(), it.title.orEmpty(), it.points ?: 0, it.type.orEmpty(), it.icon.orEmpty(), it.createdAt.orEmpty())
                    },
                )
            )
        }

    /** The notes teachers wrote about the student; empty when the service refused. */
    suspend fun getStudentNotes(studentId: String): List<NoteDTO> =
        runCatching { api.getStudentNotes(studentId) }.getOrNull()?.takeIf { it.isSuccessful }?.body().orEmpty()

    /** Sends [message] about a note to its author; gives the chat thread's id, or null when it failed. */
    suspend fun sendNoteMessage(noteId: String, message: String): String? =
        runCatching { api.sendNoteMessage(noteId, NoteMessageDTO(message)) }.getOrNull()
            ?.takeIf { it.isSuccessful }?.body()?.threadId

    /**
     * map runs only for a successful response that has a body; every other outcome becomes a
     * LoadFailure.
     */
    private suspend fun <T> call(request: suspend () -> Response<T>, map: (T) -> BehaviorResult): BehaviorResult =
        try {
            val response = request()
            val body = response.body()
            // A 2xx answer with an empty body also fails, carrying its 2xx code, for example
            // LoadFailure(204, ...).
            if (response.isSuccessful && body != null) map(body) else LoadFailure(response.code(), response.message())
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a LoadFailure; this catch
            // must come before the Exception catch, because CancellationException is itself an
            // Exception.
            throw e
        } catch (e: Exception) {
            // -1 stands for a failure that has no HTTP status.
            LoadFailure(-1, e.message)
        }
}
