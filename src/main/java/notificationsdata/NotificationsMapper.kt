package notificationsdata

import app.notifications.api.NotificationsAPI
import com.branelor.media.notifications.provider.repository.models.NotificationResponse
import news.mapper.ArticleMapper

/** Loads pages of the notifications feed; [articleMapper] is the DI's, the feed rows need no mapping. */
class NotificationsMapper(
    private val api: NotificationsAPI,
    private val articleMapper: ArticleMapper
) {
    /** Page [page] of the feed and whether more pages follow; a refused call throws. */
    suspend fun loadPage(page: Int, pageSize: Int): Pair<List<NotificationResponse>, Boolean> {
        val response = api.getNotifications(page, pageSize)
        val body = response.body()
        if (!response.isSuccessful || body == null) error("Notifications page $page failed: ${response.code()}")
        val items = body.notifications.orEmpty()
        val totalPages = body.meta?.totalPages
        return items to (items.isNotEmpty() && (totalPages == null || page < totalPages))
    }
}
