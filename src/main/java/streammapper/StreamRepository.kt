package streammapper

import app.stream.api.AnnouncementsSeenRequest
import app.stream.api.ClassworkPageDTO
import app.stream.api.StreamAPI
import com.branelor.rooms.streams.provider.domain.StreamList
import com.branelor.rooms.streams.provider.remote.TranslatedStreamPostResponseDTO
import com.branelor.rooms.streams.provider.domain.StreamFilter
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import java.io.IOException
import streammodels.StreamItem

/**
 * The class stream's requests: stream pages (mapped by the static [StreamListMapper], of which DI
 * hands an instance), classwork pages, posts read, announcements seen.
 */
class StreamRepository(private val api: StreamAPI, mapper: StreamListMapper) {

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

    /**
     * One page of the stream, under a filter or of a stream type (one of them given): the mapped
     * page, or the failure with the HTTP status (-1 without a response).
     */
    suspend fun getStreams(filter: String?, streamType: String?, pageToken: String, pageSize: Int): Result<StreamList?> =
        try {
            val response = api.getStreams(filter, streamType, pageToken, pageSize)
            if (response.isSuccessful) {
                ResourceSuccess(StreamListMapper.toStreamList(response.body()))
            } else {
                AuthResultFailure(null, response.code(), response.message())
            }
        } catch (e: IOException) {
            AuthResultFailure(null, -1, e.message)
        }

    /** [streamId]'s post in [language], or null when the service has no translation. */
    suspend fun translatePost(streamId: String, language: String): TranslatedStreamPostResponseDTO? =
        try {
            api.translatePost(streamId, language).takeIf { it.isSuccessful }?.body()
        } catch (e: IOException) {
            null
        }

    /** Tells the service that the student opened [streamUI]; false when it refused. */
    suspend fun markAsRead(streamUI: StreamItem): Boolean =
        try {
            api.markAsRead(streamUI.streamId).isSuccessful
        } catch (e: IOException) {
            false
        }
}
