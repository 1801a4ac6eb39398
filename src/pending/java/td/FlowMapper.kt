/*
 * Applies one of three per-index rules to each upstream value before it reaches the downstream
 * collector.
 */
package td

import classitems.ClassItem
import com.branelor.chat.provider.domain.models.Message
import kotlinx.coroutines.flow.FlowCollector
import mathutils.FlagValue

class FlowMapper(private val downstream: FlowCollector<Any?>, private val index: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            // Passes the value on only if its wrapped class has a non-empty name.
            0 -> if (((value as FlagValue<*>).content as ClassItem).name.isNotEmpty()) downstream.emit(value)
            1 -> {
                value as Message
                downstream.emit(m2.r_2.a())
            }
            else -> if (value != null) downstream.emit(value)
        }
    }
}
