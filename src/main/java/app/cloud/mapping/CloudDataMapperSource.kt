package app.cloud.mapping

import app.cloud.CloudDataSource
import app.mapping.ItemMapper
import app.school.feed.FeedBundle
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * Holds a cloud data source together with an item mapper: [collect] fetches the selected school's
 * home feed and maps it.
 */
class CloudDataMapperSource(
    val cloudDataSource: CloudDataSource,
    val mapper: ItemMapper
) {
    suspend fun collect(unit: Unit): Result<FeedBundle?> = try {
        val response = cloudDataSource.fetchHomeFeed()
        val body = response.body()
        if (response.isSuccessful && body != null) ResourceSuccess(mapper.toFeedBundle(body))
        else AuthResultFailure(null, response.code(), "Home feed failed: ${response.code()}")
    } catch (e: Exception) {
        AuthResultFailure(null, message = e.message)
    }
}
