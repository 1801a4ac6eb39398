package com.branelor.rooms.streams.provider.domain

import com.branelor.attachments.provider.domain.Attachment
import com.branelor.rooms.streams.provider.remote.TranslatedContentDTO

/** What a post of the class stream is, as the rooms service names it. */
enum class StreamType {
    STREAM_TYPE_UNSPECIFIED,
    STREAM_TYPE_ANNOUNCEMENT,
    STREAM_TYPE_ASSIGNMENT,
    STREAM_TYPE_ASSESSMENT,
}

/** The message of a post (an announcement, assignment or assessment of `streammessages`). */
abstract class StreamMessage {
    abstract val createdAt: String
    abstract val attachments: List<Attachment>
    abstract val links: List<String>
}

/** Who posted: a teacher of the class. */
class PostedBy(val firstName: String, val lastName: String, staffId: String, val avatarUrl: String)

/**
 * One post of the class stream: its [id] (the stream id), [type] and [message], the poster; the
 * mapper also hands over the post's object, class, district and term ids and its translation,
 * which nothing reads.
 */
class StreamDomain(
    val id: String,
    val type: StreamType,
    val message: StreamMessage,
    streamObjectId: String,
    classId: String,
    districtId: String,
    val postedBy: PostedBy,
    termId: String,
    translatedContent: TranslatedContentDTO?,
)

/** One page of the stream; an empty [nextPageToken] means the last page, [totalCount] counts all posts. */
class StreamList(
    val streamList: List<StreamDomain>,
    val nextPageToken: String,
    previousPageToken: String,
    totalPage: Int,
    val totalCount: Int,
)
