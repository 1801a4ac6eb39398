package quatevel

import java.io.Serializable
import java.util.Comparator

// Type 0 wraps a comparison function; otherwise the argument is an array of
// selectors compared in turn until one of them differs.
class SortComparator(
    val type: Int,
    val argument: Serializable
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) =
        when (type) {
            // Any Number result is truncated to Int, so 0.7 counts as equal and -1.5 as -1.
            0 -> (argument as Function2<Any?, Any?, Number>).invoke(a, b).toInt()
            else -> {
                val selectors = argument as Array<Function1<Any?, Comparable<*>?>>
                var primaryResult = 0

                for (selector in selectors) {
                    // compareValues places null before any non-null value.
                    val result = compareValues(selector(a), selector(b))
                    if (result != 0) {
                        primaryResult = result
                        break
                    }
                }
                // Stays 0 when every selector ties or the array is empty.
                primaryResult
            }
        }
}
