package com.branelor.submit.assignment.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.chat.MessagesThreadRepository

/**
 * Sends the assignment's message (input "message_id") that the assignment screen saved as pending,
 * with every other message still waiting to be sent. The message id is handed back as output, so
 * the screen can tell which message went out; a failure is not retried.
 */
class AssignmentMessageThreadWorker(
    context: Context,
    params: WorkerParameters,
    private val messagesThreadRepository: MessagesThreadRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val messageId = inputData.getString(KEY_MESSAGE_ID)
        return try {
            messagesThreadRepository.trySendMessagesPendingToSend()
            Result.success(Data.Builder().putString(KEY_MESSAGE_ID, messageId).build())
        } catch (e: Exception) {
            Result.failure(Data.Builder().putString(KEY_MESSAGE_ID, messageId).build())
        }
    }

    companion object {
        const val KEY_MESSAGE_ID = "message_id"
    }
}
