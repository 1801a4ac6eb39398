package app.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands on the values of a request's result flow; [kind] names the request it wraps (19 = login).
 */
class ResultFlow<T>(private val source: Flow<T>, val kind: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = source.collect(collector)
}
