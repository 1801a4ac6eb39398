/*
 * Marks announcements as seen in the background under WorkManager, which supplies the context and
 * parameters through Hilt's assisted injection. doWork reads the announcement ids and the class id
 * from the work request's input data and runs the use case on the injected dispatcher.
 */
package com.branelor.rooms.streams.ui.workers

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import domain.MarkAnnouncementsAsSeenUseCase

import kotlinx.coroutines.withContext

import kotlinx.coroutines.CoroutineDispatcher

@HiltWorker
class MarkAnnouncementsAsSeenWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val useCase: MarkAnnouncementsAsSeenUseCase,
    private val dispatcher: CoroutineDispatcher,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // A non-null result from the use case reports success and a null one failure; a missing id
        // array becomes an empty list and a missing class id an empty string.
        return withContext(dispatcher) {
            // The ids and the class come with the work request (AnnouncementsSeenCoroutine).
            useCase(
                inputData.getStringArray("announcementIds").orEmpty().toList(),
                inputData.getString("classId").orEmpty(),
            )?.let { Result.success() } ?: Result.failure()
        }
    }
}
