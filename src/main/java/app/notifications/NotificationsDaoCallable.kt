package app.notifications

import androidx.room.RoomSQLiteQuery
import app.db.dao.NotificationsDao_Impl
import java.util.concurrent.Callable

/**
 * Room's query callable of [NotificationsDao_Impl]: reads the groups [query] selects. Kind 1 runs
 * once and releases the query; kind 2 backs a flow, which runs it again on every change, so it
 * keeps the query.
 */
class NotificationsDaoCallable(
    private val dao: NotificationsDao_Impl,
    private val query: RoomSQLiteQuery,
    private val kind: Int
) : Callable<List<NotificationGroupEntity>> {
    override fun call(): List<NotificationGroupEntity> = when (kind) {
        1 -> try {
            dao.read(query)
        } finally {
            query.release()
        }
        2 -> dao.read(query)
        else -> throw AssertionError(kind)
    }
}
