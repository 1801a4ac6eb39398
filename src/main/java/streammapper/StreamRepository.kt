package streammapper

import app.stream.api.AnnouncementsSeenRequest
import app.stream.api.ClassworkPageDTO
import app.stream.api.StreamAPI
import app.stream.api.StreamPostDTO
import com.branelor.rooms.streams.provider.remote.TranslatedStreamPostResponseDTO
import model.PendingStreamUI
import model.StreamKind
import model.StreamUI
import com.branelor.rooms.streams.provider.domain.StreamFilter
import java.io.IOException

/** The class stream's requests: stream and classwork pages, posts read, announcements seen. */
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

    /** One page of the stream under [filter] and the next page's token ("" after the last). */
    suspend fun getStreams(filter: model.StreamFilter, pageToken: String, pageSize: Int): Pair<List<StreamUI>, String> {
        val response = api.getStreams(filter.name, pageToken, pageSize)
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
        val page = response.body()
        return page?.posts.orEmpty().map { toStreamUI(it) } to page?.nextPageToken.orEmpty()
    }

    /** [streamId]'s post in [language], or null when the service has no translation. */
    suspend fun translatePost(streamId: String, language: String): TranslatedStreamPostResponseDTO? =
        try {
            api.translatePost(streamId, language).takeIf { it.isSuccessful }?.body()
        } catch (e: IOException) {
            null
        }

    /** Tells the service that the student opened [streamUI]; false when it refused. */
    suspend fun markAsRead(streamUI: StreamUI): Boolean =
        try {
            api.markAsRead(streamUI.streamId).isSuccessful
        } catch (e: IOException) {
            false
        }

    private fun toStreamUI(dto: StreamPostDTO): StreamUI {
        val kind = when (dto.type) {
            "STREAM_TYPE_ASSIGNMENT" -> StreamKind.ASSIGNMENT
            "STREAM_TYPE_ASSESSMENT" -> StreamKind.ASSESSMENT
            else -> StreamKind.ANNOUNCEMENT
        }
        return if (kind == StreamKind.ANNOUNCEMENT && dto.seen == false) {
            PendingStreamUI(dto.id.orEmpty(), dto.streamId.orEmpty(), dto.postedBy.orEmpty(), dto.createdAt.orEmpty(),
                dto.title.orEmpty(), dto.content.orEmpty())
        } else {
            StreamUI(dto.id.orEmpty(), dto.streamId.orEmpty(), kind, dto.postedBy.orEmpty(), dto.createdAt.orEmpty(),
                dto.title.orEmpty(), dto.content.orEmpty(), dto.points.orEmpty(), dto.maxPoints.orEmpty(),
                dto.questionCount.orEmpty(), dto.graded == true, dto.turnedIn == true)
        }
    }
}
