/*
 * Batches announcement ids from the view model's pending streams, together with the current class
 * id, into one background work request per pass, then empties the pending list; it loops until the
 * given scope stops being active.
 */
package td

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import classitems.ClassItem
import com.branelor.rooms.streams.ui.StreamsViewModel
import com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Every 3 seconds, hands the announcements collected so far to the worker that marks them as seen.
suspend fun AnnouncementsSeenCoroutine(scope: CoroutineScope, streamsViewModel: StreamsViewModel) {

    if (!scope.isActive) return
    delay(3000)

    while (true) {
        if (streamsViewModel.pendingStreams.isNotEmpty()) {
            val announcementIds = streamsViewModel.pendingStreams.map {
                it.announcement.id
            }

            // The cast throws if the class state's content is not a ClassItem.
            val classId = (streamsViewModel.classesRepository.classStateFlow.value.content as ClassItem).id

            val input = workDataOf(
                "announcementIds" to announcementIds.toTypedArray(),
                "classId" to classId,
            )

            val workRequest = OneTimeWorkRequestBuilder<MarkAnnouncementsAsSeenWorker>()
                .setInputData(input)
                .build()

            streamsViewModel.workManager.enqueue(workRequest)

            // Clearing after enqueueing keeps the same ids out of the next batch.
            streamsViewModel.pendingStreams.clear()
        }

        if (!scope.isActive) return

        delay(3000)
    }
}
