package app.stream.domain

import java.io.IOException
import streammapper.StreamRepository

/**
 * The class stream's use case of marking announcements seen (the DI's StreamInteractor, the
 * worker's MarkAnnouncementsAsSeenUseCase): tells the service that the student has seen
 * announcements of a class; null when it could not.
 */
class StreamInteractor(private val repository: StreamRepository) {

    suspend operator fun invoke(announcementIds: List<String>, classId: String): List<String>? =
        if (announcementIds.isEmpty() || classId.isEmpty()) {
            null
        } else {
            try {
                repository.markAnnouncementsAsSeen(classId, announcementIds)
            } catch (e: IOException) {
                null
            }
        }
}
