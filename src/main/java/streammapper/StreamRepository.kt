package streammapper

import app.stream.api.AnnouncementsSeenRequest
import app.stream.api.ClassworkPageDTO
import app.stream.api.StreamAPI
import com.branelor.rooms.streams.provider.domain.StreamFilter
import java.io.IOException

/** The class stream's requests: classwork pages and announcements seen. */
class StreamRepository(private val api: StreamAPI) {

    /** One page of the class's classwork; an unsuccessful call throws [IOException]. */
    suspend fun getClasswork(filter: StreamFilter, pageToken: String, pageSize: Int): ClassworkPageDTO {
        val response = api.getClasswork(filter.name, pageToken, pageSize)
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
        return response.body() ?: ClassworkPageDTO()
    }

    /** Marks [announcementIds] of [classId] as seen; returns the ids the service recorded, or null when it refused. */
    suspend fun markAnnouncementsAsSeen(classId: String, announcementIds: List<String>): List<String>? {
        val response = api.markAnnouncementsAsSeen(AnnouncementsSeenRequest(classId, announcementIds))
        return if (response.isSuccessful) response.body()?.seen.orEmpty() else null
    }
}
