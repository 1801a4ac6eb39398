package domain

import java.io.IOException
import streammapper.StreamRepository

/** Tells the service that the student has seen announcements of a class; null when it could not. */
class MarkAnnouncementsAsSeenUseCase(private val repository: StreamRepository) {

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
