package app.school.feed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * Network-bound resource: emits what is stored (as loading), fetches and stores a fresh copy when
 * [shouldFetch] says so, then emits what is stored once more as the result and completes. A failed
 * fetch emits the stored data as a failure.
 */
abstract class AudioAttachmentViewHolder<Remote, Db, Model> {

    abstract fun mapToModel(data: Db): Model

    abstract suspend fun createCall(): Remote

    abstract fun processResponse(response: Remote): Model

    abstract fun loadFromDb(): Flow<Db>

    abstract fun shouldFetch(data: Db?): Boolean

    abstract suspend fun saveCallResult(item: Model)

    val flow: Flow<Result<Model?>> = flow {
        val stored = loadFromDb().first()
        emit(LoadingState(mapToModel(stored)))
        if (shouldFetch(stored)) {
            try {
                saveCallResult(processResponse(createCall()))
            } catch (e: Exception) {
                emit(AuthResultFailure(mapToModel(loadFromDb().first()), message = e.message))
                return@flow
            }
        }
        emit(ResourceSuccess(mapToModel(loadFromDb().first())))
    }
}
