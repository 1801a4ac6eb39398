/*
 * Wraps a source flow so that each collection passes values through a per-index collector:
 * FlowMapper for indexes 0 to 2, and a CountingCollector for any other index.
 */
package td

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import app.core.CountingCollector

class FlowSourceMapper(private val mapper: Flow<Any?>, private val index: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (index) {
            0 -> mapper.collect(FlowMapper(collector, 0))
            1 -> mapper.collect(FlowMapper(collector, 1))
            2 -> mapper.collect(FlowMapper(collector, 2))
            else -> {
                // Each collect call gets a fresh counter, so repeated collections do not share a
                // count.
                val counter = Ref.IntRef()
                mapper.collect(CountingCollector(19, collector, counter))
            }
        }
    }
}
