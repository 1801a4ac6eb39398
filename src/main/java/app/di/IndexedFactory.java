/*
 * Creates WorkManager workers by a fixed position: each instance holds a position and an object
 * whose component supplies the dependencies, and create switches on the position to pick the
 * worker class. Positions 0, 1 and 2 match the three worker names that BaseApplication registers.
 */
package app.di;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.chat.MessagesThreadRepository;
import app.stream.domain.StreamInteractor;

import com.branelor.chat.ui.worker.MessageThreadWorker;
import com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker;
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IndexedFactory implements WorkerAssistedFactory<ListenableWorker> {
    /**
     * Must be 0, 1 or 2; any other value makes create throw an AssertionError carrying the
     * position.
     */
    public final int position;
    public final SwitchingProvider2 factory;

    public IndexedFactory(SwitchingProvider2 factory, int position) {
        this.position = position;
        this.factory = factory;
    }

    /** Builds the worker of this factory's position with its dependencies from the singleton component. */
    @Override
    public ListenableWorker create(Context context, WorkerParameters params) {
        // Providers are read on each create, so every worker gets what the component supplies at
        // that moment; for example, position 1 builds MarkAnnouncementsAsSeenWorker with a stream
        // interactor and a dispatcher.
        DaggerComponent component = factory.component;
        switch (position) {
            case 0:
                return new AssignmentMessageThreadWorker(context, params,
                        (MessagesThreadRepository) component.messageThreadRepository.get());
            case 1:
                return new MarkAnnouncementsAsSeenWorker(context, params,
                        (StreamInteractor) component.streamInteractor.get(),
                        (CoroutineDispatcher) component.coroutineDispatcher.get());
            case 2:
                return new MessageThreadWorker(context, params,
                        (MessagesThreadRepository) component.messageThreadRepository.get());
            default:
                throw new AssertionError(position);
        }
    }
}
