package com.branelor.rooms.streams.ui.workers

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import domain.MarkAnnouncementsAsSeenUseCase
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Hand-written equivalent of what Hilt generates from `@HiltWorker` / `@AssistedInject`: builds the
 * worker for HiltWorkerFactory with its injected use case and dispatcher.
 */
class MarkAnnouncementsAsSeenWorker_AssistedFactory(
    private val useCase: Provider<MarkAnnouncementsAsSeenUseCase>,
    private val dispatcher: Provider<CoroutineDispatcher>,
) : WorkerAssistedFactory<MarkAnnouncementsAsSeenWorker> {

    override fun create(appContext: Context, parameters: WorkerParameters): MarkAnnouncementsAsSeenWorker =
        MarkAnnouncementsAsSeenWorker(appContext, parameters, useCase.get(), dispatcher.get())
}
