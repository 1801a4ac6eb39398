/*
 * Converts chat data between three forms: the chat service's list and message DTOs, the stored
 * chat, message and participant rows, and the domain threads, messages and participants. Reading
 * from the service, toChatThreads and toMessage(dto) turn missing fields into empty strings or
 * fixed defaults, so later steps work with non-null values. toChatEntity, toMessageEntity and
 * toParticipantEntity store those models, and toChatThread and toMessage(entity) read them back.
 * Nested values such as the sender, attachments, flag details, association and student names pass
 * through the one shared converters object on the way in and out.
 */
package app.chat.mapper

import app.chat.dao.ChatEntity
import app.chat.dao.ChatWithParticipants
import chatlist.ChatList
import com.branelor.chat.provider.domain.models.FlagDetails
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAssociation
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.branelor.chat.provider.domain.models.Reporter
import com.branelor.chat.provider.repository.remote.models.ChatListDTO
import com.branelor.chat.provider.repository.remote.models.MessageDTO
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import database.MessageEntity
import entities.ParticipantEntity
import entities.ReadReceiptCache
import java.time.Instant
import mathutils.BooleanUtils as NullDefaults
import models.MessageAssociationType
import models.MessageType
import participants.ChatParticipant as Participant
import threads.ChatThread
import threads.TranslationDetails
import timber.log.Timber

/** Maps the chat service's DTOs, the chat database's rows and the domain models into each other. */
class MessageMapper {

    /**
     * Shared by the store and read methods below: each nested value written with a from-call here
     * is read back with the matching to-call, so a stored row depends on both sides of the pair.
     */
    private val converters = ReadReceiptCache()

    /**
     * Builds one ChatThread per DTO thread; a null DTO or list gives no threads. The current user,
     * matched by userId, is left out of the fallback title and supplies lastMessageReadAt. A
     * missing unreadMessages flag counts as unread (true), totalPages falls back to 1 when the
     * page info lacks it, and the paging tokens default to empty strings.
     */
    fun toChatThreads(dto: ChatListDTO?, userId: String): ChatList = ChatList(
        chatThreads = dto?.chatThreads?.map { chatThread ->
            val title = chatThread?.title ?: ""
            // Used as the title only when the thread title is empty. Example: participants Ann
            // (the user), Bo and Cy give "Bo,Cy".
            val participantsTitle = (chatThread?.participants ?: listOf())
                .filter { it.userId != userId }
                .joinToString(",") { it.firstName.orEmpty() }
            // Logs both title candidates before the choice below is made.
            Timber.d("Chat title = Title: $title, participantsTitle = $participantsTitle")

            // Every DTO participant is kept, the current user included, with each missing field as
            // an empty string; no wards are passed here.
            val participants = mutableListOf<Participant>()
            (chatThread?.participants ?: listOf()).forEach { participant ->
                participants.add(
                    Participant(
                        id = participant.id ?: "",
                        userId = participant.userId ?: "",
                        firstName = participant.firstName ?: "",
                        lastName = participant.lastName ?: "",
                        avatarUrl = participant.avatarUrl ?: "",
                        email = participant.email ?: "",
                        participantType = participant.participantType ?: "",
                    )
                )
            }

            // createdAt is the last message's time, not the thread's, and participantsCount counts
            // every participant, the user included. senderName joins first and last name with a
            // space, so a last message with no creator gives a single space.
            ChatThread(
                id = chatThread?.id ?: "",
                termId = chatThread?.termId ?: "",
                classId = chatThread?.classId ?: "",
                channel = chatThread?.channel ?: "",
                title = if (title.isEmpty()) {
                    // If none of the other participants has a first name, this title is only
                    // commas: two nameless others give ",".
                    participantsTitle
                } else {
                    title
                },
                attachmentCount = chatThread?.attachmentCount ?: "",
                content = chatThread?.lastMessageSent?.content ?: "",
                participants = participants,
                createdAt = chatThread?.lastMessageSent?.createdAt ?: "",
                participantsCount = NullDefaults.orZero(chatThread?.participants?.size),
                unreadMessages = (chatThread?.unreadMessages ?: true),
                flaggedMessagesCount = NullDefaults.orZero(chatThread?.flaggedMessageCount),
                isLastMessageFlagged = NullDefaults.orFalse(chatThread?.lastMessageSent?.isFlagged),
                studentDetail = mutableListOf<String>().apply {
                    // One entry per ward of any participant, as "first last"; a ward listed under
                    // two participants appears twice.
                    chatThread?.participants?.forEach { participant ->
                        participant.wards?.forEach { ward ->
                            add("${ward.firstName} ${ward.lastName}")
                        }
                    }
                },
                senderName =
                    (chatThread?.lastMessageSent?.createdBy?.firstName ?: "") + " " +
                        (chatThread?.lastMessageSent?.createdBy?.lastName ?: ""),
                lastMessageReadAt = NullDefaults.orZero(
                    chatThread?.participants
                        ?.firstOrNull { it.userId == userId }
                        ?.lastMessageReadAt
                ),
                threadType = chatThread?.threadType ?: "",
            )
        } ?: listOf(),
        nextPageToken = dto?.nextPageToken ?: "",
        previousPageToken = dto?.previousPageToken ?: "",
        totalItems = NullDefaults.orZero(dto?.pageInfo?.totalItems?.toInt()),
        totalPages = dto?.pageInfo?.totalPages?.toInt() ?: 1
    )

    /**
     * Wards collapse into one comma-joined string of trimmed full names: wards Ann Lee and Bo (no
     * last name) give "Ann Lee,Bo", and no wards give an empty string.
     */
    fun toParticipant(dto: ParticipantDTO?): Participant = Participant(
        id = dto?.id ?: "",
        userId = dto?.userId ?: "",
        firstName = dto?.firstName ?: "",
        lastName = dto?.lastName ?: "",
        avatarUrl = dto?.avatarUrl ?: "",
        email = dto?.email ?: "",
        participantType = dto?.participantType ?: "",
        wards = dto?.wards.orEmpty().joinToString(",") { "${it.firstName.orEmpty()} ${it.lastName.orEmpty()}".trim() },
    )

    /**
     * The status comes from the caller, not the DTO. An unknown or missing messageType name
     * becomes MESSAGE_TYPE_DEFAULT, while an unmatched association type stays null. markAsRead
     * holds when any reader with a userId differs from the sender: sender u1 read only by u1 gives
     * false, and read by u2 gives true. With no sender, any reader with a userId counts. The
     * translation starts empty.
     */
    fun toMessage(dto: MessageDTO, status: Int = 3): Message = Message(
        id = dto.id ?: "",
        deliveryId = dto.deliveryId ?: "",
        chatThreadId = dto.chatThreadId ?: "",
        createdAt = dto.createdAt ?: "",
        createdBy = toParticipant(dto.createdBy),
        messageAttachments = dto.attachments.orEmpty().map {
            // originalFileName falls back to fileName, then to an empty string; a missing flag
            // means not flagged.
            MessageAttachment(
                id = it.id ?: "",
                fileName = it.fileName ?: "",
                originalFileName = it.originalFileName ?: it.fileName ?: "",
                mimeType = it.mimeType ?: "",
                url = it.url ?: "",
                isFlagged = it.isFlagged ?: false,
            )
        },
        content = dto.content ?: "",
        status = status,
        isFlagged = dto.isFlagged ?: false,
        flagDetails = FlagDetails(
            reportedBy = Reporter(
                id = dto.flagDetails?.reportedBy?.id ?: "",
                firstName = dto.flagDetails?.reportedBy?.firstName ?: "",
                friendlyId = dto.flagDetails?.reportedBy?.friendlyId ?: "",
                lastName = dto.flagDetails?.reportedBy?.lastName ?: "",
                userId = dto.flagDetails?.reportedBy?.userId ?: "",
            ),
            status = dto.flagDetails?.status ?: "",
            messageFlagId = dto.flagDetails?.messageFlagId ?: "",
            resolvedAt = dto.flagDetails?.resolvedAt ?: "",
            resolutionType = dto.flagDetails?.resolutionType ?: "",
        ),
        translation = TranslationDetails(),
        messageType = MessageType.values().firstOrNull { it.name == dto.messageType } ?: MessageType.MESSAGE_TYPE_DEFAULT,
        markAsRead = dto.readBy.orEmpty().any { it.userId != null && it.userId != dto.createdBy?.userId },
        visibility = dto.visibility ?: true,
        association = MessageAssociation(
            type = MessageAssociationType.values().firstOrNull { it.name == dto.association?.type },
            id = dto.association?.id ?: "",
            title = dto.association?.title ?: "",
        ),
    )

    /**
     * A null messageType is stored as null, and toMessage(entity) maps stored names back by exact
     * match, so a renamed enum constant leaves older rows without a type.
     */
    fun toMessageEntity(message: Message): MessageEntity = MessageEntity(
        messageId = message.id,
        deliveryId = message.deliveryId,
        chatThreadId = message.chatThreadId,
        createdAt = message.createdAt,
        createdBy = converters.fromParticipant(message.createdBy),
        content = message.content,
        status = message.status,
        attachments = converters.fromAttachments(message.messageAttachments),
        isFlagged = message.isFlagged,
        flagDetails = converters.fromFlagDetails(message.flagDetails),
        translationText = message.translation.text,
        translationLanguage = message.translation.language,
        messageType = message.messageType?.name,
        markAsRead = message.markAsRead,
        visibility = message.visibility,
        association = converters.fromAssociation(message.association),
    )

    /** A stored message; it counts as read once someone other than its sender has a receipt for it. */
    fun toMessage(entity: MessageEntity): Message {
        // When the converters return null for the stored sender, a participant of seven empty
        // fields stands in, and its empty userId is what readers are compared with below.
        val sender = converters.toParticipant(entity.createdBy) ?: Participant("", "", "", "", "", "", "")
        // Unlike toMessage(dto), an unknown stored messageType stays null instead of becoming the
        // default. The message counts as read when the stored flag is set or when a receipt for
        // this same messageId comes from someone other than the sender. Receipts for other message
        // ids are ignored. Missing flag details and a missing association fall back to their empty
        // defaults.
        return Message(
            id = entity.messageId,
            deliveryId = entity.deliveryId,
            chatThreadId = entity.chatThreadId,
            createdAt = entity.createdAt,
            createdBy = sender,
            messageAttachments = converters.toAttachments(entity.attachments),
            content = entity.content,
            status = entity.status,
            isFlagged = entity.isFlagged,
            flagDetails = converters.toFlagDetails(entity.flagDetails) ?: FlagDetails(),
            translation = TranslationDetails(entity.translationText, entity.translationLanguage),
            messageType = MessageType.values().firstOrNull { it.name == entity.messageType },
            markAsRead = entity.markAsRead || entity.readReceipts.any { it.messageId == entity.messageId && it.userId != sender.userId },
            visibility = entity.visibility,
            association = converters.toAssociation(entity.association) ?: MessageAssociation(),
        )
    }

    /**
     * lastMessageSendAt is derived from createdAt through toMillis, so an empty or unreadable
     * createdAt stores 0. studentDetail is stored as one value through the converters.
     */
    fun toChatEntity(thread: ChatThread, nextPageToken: String?): ChatEntity = ChatEntity(
        id = thread.id,
        classId = thread.classId,
        termId = thread.termId,
        channel = thread.channel,
        title = thread.title,
        attachmentCount = thread.attachmentCount,
        content = thread.content,
        createdAt = thread.createdAt,
        participantsCount = thread.participantsCount,
        unreadMessages = thread.unreadMessages,
        flaggedMessagesCount = thread.flaggedMessagesCount,
        isLastMessageFlagged = thread.isLastMessageFlagged,
        studentDetail = converters.fromStrings(thread.studentDetail),
        senderName = thread.senderName,
        lastMessageReadAt = thread.lastMessageReadAt,
        threadType = thread.threadType,
        lastMessageSendAt = toMillis(thread.createdAt),
        nextPageToken = nextPageToken,
    )

    /**
     * Stores both ids, and the wards as the single string the participant already holds.
     */
    fun toParticipantEntity(participant: Participant): ParticipantEntity = ParticipantEntity(
        userId = participant.userId,
        participantId = participant.id,
        firstName = participant.firstName,
        lastName = participant.lastName,
        email = participant.email,
        avatarUrl = participant.avatarUrl,
        type = participant.participantType,
        wards = participant.wards,
    )

    /**
     * Reverses toParticipantEntity: nullable stored columns read back as empty strings, while
     * userId is taken as it stands.
     */
    fun toParticipant(entity: ParticipantEntity): Participant = Participant(
        id = entity.participantId.orEmpty(),
        userId = entity.userId,
        firstName = entity.firstName.orEmpty(),
        lastName = entity.lastName.orEmpty(),
        avatarUrl = entity.avatarUrl.orEmpty(),
        email = entity.email.orEmpty(),
        participantType = entity.type.orEmpty(),
        wards = entity.wards.orEmpty(),
    )

    /**
     * Rebuilds a thread from a stored chat and its participant rows, each read through
     * toParticipant(entity). studentDetail is decoded with the counterpart of the converter used
     * in toChatEntity. The stored lastMessageSendAt and nextPageToken are not carried into the
     * thread.
     */
    fun toChatThread(row: ChatWithParticipants): ChatThread = ChatThread(
        id = row.chat.id,
        termId = row.chat.termId,
        classId = row.chat.classId,
        channel = row.chat.channel,
        title = row.chat.title,
        attachmentCount = row.chat.attachmentCount,
        content = row.chat.content,
        participants = row.participants.map(::toParticipant),
        createdAt = row.chat.createdAt,
        participantsCount = row.chat.participantsCount,
        unreadMessages = row.chat.unreadMessages,
        flaggedMessagesCount = row.chat.flaggedMessagesCount,
        isLastMessageFlagged = row.chat.isLastMessageFlagged,
        studentDetail = converters.toStrings(row.chat.studentDetail),
        senderName = row.chat.senderName,
        lastMessageReadAt = row.chat.lastMessageReadAt,
        threadType = row.chat.threadType,
    )

    /** An ISO-8601 time in ms; 0 when it cannot be read. */
    fun toMillis(time: String): Long = runCatching { Instant.parse(time).toEpochMilli() }.getOrDefault(0L)
}
