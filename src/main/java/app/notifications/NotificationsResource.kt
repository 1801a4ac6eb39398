package app.notifications

import f8.NotificationGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/** Refreshes the stored notification groups: the stored ones while loading, then the fetched ones. */
class NotificationsResource(private val repository: NotificationsRepository) {
    val flow: Flow<Result<List<NotificationGroup>>> = flow {
        emit(LoadingState(repository.toGroups(repository.getGroups())))
        emit(ResourceSuccess(repository.fetchGroups()))
    }
}
