/*
 * Converts message parts to and from JSON strings with one Gson instance. Single objects map null
 * to null both ways, while lists never come back null.
 */
package entities

import com.branelor.chat.provider.domain.models.FlagDetails
import com.branelor.chat.provider.domain.models.MessageAssociation
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import participants.ChatParticipant

/**
 * The type converters of the chat database: the structured parts of a message (sender,
 * attachments, flag, association) kept as JSON text in their columns.
 */
class ReadReceiptCache {
    private val gson = Gson()

    fun fromParticipant(value: ChatParticipant?): String? = value?.let(gson::toJson)

    fun toParticipant(value: String?): ChatParticipant? = value?.let { gson.fromJson(it, ChatParticipant::class.java) }

    /**
     * A null list is stored as "[]". A null column or the text "null" reads back as an empty list.
     */
    fun fromAttachments(value: List<MessageAttachment>?): String = gson.toJson(value.orEmpty())

    /**
     * The TypeToken carries the element type that List erases. Without it, Gson would build maps
     * instead of MessageAttachment objects.
     */
    fun toAttachments(value: String?): List<MessageAttachment> =
        value?.let { gson.fromJson<List<MessageAttachment>>(it, object : TypeToken<List<MessageAttachment>>() {}.type) }.orEmpty()

    fun fromFlagDetails(value: FlagDetails?): String? = value?.let(gson::toJson)

    fun toFlagDetails(value: String?): FlagDetails? = value?.let { gson.fromJson(it, FlagDetails::class.java) }

    fun fromAssociation(value: MessageAssociation?): String? = value?.let(gson::toJson)

    fun toAssociation(value: String?): MessageAssociation? = value?.let { gson.fromJson(it, MessageAssociation::class.java) }

    /**
     * Same rules as the attachments: a null list is stored as "[]" and read back as an empty list.
     */
    fun fromStrings(value: List<String>?): String = gson.toJson(value.orEmpty())

    fun toStrings(value: String?): List<String> =
        value?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }.orEmpty()
}
