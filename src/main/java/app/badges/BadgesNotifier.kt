package app.badges

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The classes' unread badges (the DI's BadgesRepository): loaded after sign-in, kept current by the
 * badges service's live updates, cleared per class and type when the user has seen them, and
 * cleared entirely on sign-out.
 */
class BadgesNotifier(private val dataSource: BadgesDataSource) {

    private val badgesState = MutableStateFlow<List<ClassBadge>>(emptyList())

    /** Every class's badge. */
    val badges: StateFlow<List<ClassBadge>> = badgesState
    val badgesFlow: StateFlow<List<ClassBadge>> get() = badgesState
    val badgeFlow: StateFlow<List<ClassBadge>> get() = badgesState

    /** The unread count over all classes. */
    val badgesCount: Flow<Int> = badgesState.map { list -> list.sumOf { it.total } }

    private val shownCountState = MutableStateFlow(0)

    /** The count the main screen shows on its menu (classes and notifications together). */
    val shownCount: StateFlow<Int> = shownCountState

    fun update(count: Int) {
        shownCountState.value = count
    }

    /** Loads the counts and follows their changes. */
    suspend fun loadBadges() {
        badgesState.value = dataSource.fetchBadges()
        dataSource.subscribe { list -> badgesState.value = list }
    }

    fun clearBadges() {
        dataSource.unsubscribe()
        badgesState.value = emptyList()
    }

    /** The [type] badge of [classId] was seen: it clears here and on the service. */
    fun send(classId: String, type: String, scope: CoroutineScope) {
        badgesState.update { list -> list.map { if (it.classId == classId) it.cleared(type) else it } }
        scope.launch { dataSource.markSeen(classId, type, null) }
    }

    /** The [type] badges of every class were seen by the user in [role]. */
    fun clearBadge(role: String?, type: String, scope: CoroutineScope) {
        badgesState.update { list -> list.map { it.cleared(type) } }
        scope.launch { dataSource.markSeen(null, type, role) }
    }

    fun badgeOf(classId: String): ClassBadge? = badgesState.value.firstOrNull { it.classId == classId }

    /** The main screen is gone: stop following the service. */
    fun release() {
        dataSource.unsubscribe()
    }
}
