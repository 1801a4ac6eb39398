/*
 * Declares the chat service's HTTP calls for Retrofit, which builds the implementation. Each
 * suspend function sends one request to the path in its annotation, relative to the client's base
 * URL. Each returns the raw Response, so the caller checks the status and reads the body itself.
 * Thread lists and attachments page by a page_token value; messages page by a before value.
 * Message actions address a message by id under v1/messages.
 */
package app.chat.api

import com.branelor.chat.provider.repository.remote.models.ChatListDTO
import com.branelor.chat.provider.repository.remote.models.ChatThreadDTO
import com.branelor.chat.provider.repository.remote.models.CreateChatThreadRequestDTO
import com.branelor.chat.provider.repository.remote.models.FlagMessageRequestDTO
import com.branelor.chat.provider.repository.remote.models.MarkAsReadRequestDTO
import com.branelor.chat.provider.repository.remote.models.MessageDTO
import com.branelor.chat.provider.repository.remote.models.MessagesListDTO
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.provider.repository.remote.models.PostMessageRequestDTO
import com.branelor.chat.provider.repository.remote.models.ReadReceiptDTO
import com.branelor.chat.provider.repository.remote.models.TranslateMessageResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The chat service (base URL: prefs `chat_url`). The code names no paths: each path is derived
 * from its method's name.
 */
interface MessagesThreadAPI {

    /**
     * Threads of one class, one page at a time; a null pageToken leaves page_token out of the URL,
     * since Retrofit omits null query values.
     */
    @GET("v1/chat_threads")
    suspend fun getChatThreads(
        @Query("class_id") classId: String,
        @Query("page_token") pageToken: String?,
        @Query("page_size") pageSize: Int,
    ): Response<ChatListDTO>

    @GET("v1/chat_threads/{thread_id}/attachments")
    suspend fun getThreadAttachments(
        @Path("thread_id") threadId: String,
        @Query("page_token") pageToken: String?,
        @Query("page_size") pageSize: Int,
    ): Response<com.branelor.chat.provider.repository.remote.models.ThreadAttachmentsDTO>

    /**
     * Messages are paged by the before value rather than a token, and a null before is omitted;
     * language is sent with every page.
     */
    @GET("v1/chat_threads/{thread_id}/messages")
    suspend fun getMessages(
        @Path("thread_id") threadId: String,
        @Query("before") before: String?,
        @Query("page_size") pageSize: Int,
        @Query("language") language: String,
    ): Response<MessagesListDTO>

    @POST("v1/chat_threads/{thread_id}/messages")
    suspend fun postMessage(@Path("thread_id") threadId: String, @Body body: PostMessageRequestDTO): Response<MessageDTO>

    @POST("v1/chat_threads")
    suspend fun createChatThread(@Body body: CreateChatThreadRequestDTO): Response<ChatThreadDTO>

    /**
     * Takes the same request body as createChatThread but posts it to the find path.
     */
    @POST("v1/chat_threads/find")
    suspend fun findChatThread(@Body body: CreateChatThreadRequestDTO): Response<ChatThreadDTO>

    @GET("v1/chat_threads/{thread_id}/participants")
    suspend fun getThreadParticipants(@Path("thread_id") threadId: String): Response<List<ParticipantDTO>>

    @GET("v1/chat_recipients")
    suspend fun getChatRecipients(@Query("class_id") classId: String): Response<List<ParticipantDTO>>

    /**
     * Response<Unit> carries no body to read, only the status.
     */
    @POST("v1/chat_threads/{thread_id}/mark_as_read")
    suspend fun markAsRead(@Path("thread_id") threadId: String, @Body body: MarkAsReadRequestDTO): Response<Unit>

    @GET("v1/messages/{message_id}/read_receipts")
    suspend fun getReadReceipts(@Path("message_id") messageId: String): Response<List<ReadReceiptDTO>>

    @POST("v1/messages/{message_id}/translate")
    suspend fun translateMessage(
        @Path("message_id") messageId: String,
        @Query("language") language: String,
    ): Response<TranslateMessageResponseDTO>

    /**
     * Setting and removing a flag share one path and are told apart by POST and DELETE; both
     * return the message as a MessageDTO.
     */
    @POST("v1/messages/{message_id}/flag")
    suspend fun flagMessage(@Path("message_id") messageId: String, @Body body: FlagMessageRequestDTO): Response<MessageDTO>

    @DELETE("v1/messages/{message_id}/flag")
    suspend fun removeMessageFlag(@Path("message_id") messageId: String): Response<MessageDTO>

    @DELETE("v1/messages/{message_id}")
    suspend fun deleteMessage(@Path("message_id") messageId: String): Response<Unit>
}
