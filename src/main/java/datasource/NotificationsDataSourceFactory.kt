package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.branelor.media.notifications.provider.repository.models.NotificationResponse
import notificationsdata.NotificationsMapper

/** Makes the notifications feed's sources (one per refresh) and exposes the current one. */
class NotificationsDataSourceFactory(
    private val mapper: NotificationsMapper
) : DataSource.Factory<Int, NotificationResponse>() {

    val sourceLiveData = MutableLiveData<NotificationsDataSource>()

    override fun create(): DataSource<Int, NotificationResponse> =
        NotificationsDataSource(mapper).also { sourceLiveData.postValue(it) }
}
