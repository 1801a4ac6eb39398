/*
 * Holds a cache fetch policy; the defaults mean network-only, zero max age, no time unit and stale
 * data refused.
 */
package app.cache

import com.apollographql.apollo.api.cache.http.HttpCachePolicy.FetchStrategy
import java.util.concurrent.TimeUnit

open class FetchOptions(
    val fetchStrategy: FetchStrategy = FetchStrategy.NETWORK_ONLY,
    val maxAge: Long = 0,
    val timeUnit: TimeUnit? = null,
    val allowStale: Boolean = false,
)
