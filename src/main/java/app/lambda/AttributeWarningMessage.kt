/*
 * Lazily builds a warning that quotes a map entry; index chooses which message.
 */
package app.lambda

import kotlin.jvm.internal.Lambda

class AttributeWarningMessage(
    @JvmField val entry: Map.Entry<*, *>,
    @JvmField val index: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    private fun reservedKeysList(): String {
        return "\"$entry\" key was in the reservedKeys set, and was dropped."
    }

    private fun invalidAttribute(): String {
        return "\"$entry\" is an invalid attribute, and was ignored."
    }

    /**
     * Index 0 yields the invalid-attribute text; any other index, negative included, yields the
     * reserved-keys text.
     */
    override fun invoke(): Any =
        when (index) {
            0 -> invalidAttribute()
            else -> reservedKeysList()
        }
}
