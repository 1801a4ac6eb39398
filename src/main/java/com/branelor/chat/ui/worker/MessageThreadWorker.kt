/*
 * A background WorkManager job that asks the repository to send every message still queued for
 * sending. Any exception becomes Result.failure(), which WorkManager does not retry, and a normal
 * return reports success.
 */
package com.branelor.chat.ui.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope
import app.chat.MessagesThreadRepository as MessageThreadRepository

class MessageThreadWorker(
    context: Context,
    params: WorkerParameters,
    private val messageThreadRepository: MessageThreadRepository
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        return coroutineScope {
            try {
                messageThreadRepository.trySendMessagesPendingToSend()
                Result.success()
            } catch (e: Exception) {
                Result.failure()
            }
        }
    }
}
