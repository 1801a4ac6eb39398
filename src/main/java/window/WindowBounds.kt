/*
 * Keeps its own copy of a Rect's four edges as ints, so later changes to the source Rect do not
 * affect it. Equality and hashing go by those four values, and toRect builds a new Rect each call.
 */
package window

import android.graphics.Rect

class WindowBounds(rect: Rect) {

    val left: Int
    val top: Int
    val right: Int
    val bottom: Int

    init {
        left = rect.left
        top = rect.top
        right = rect.right
        bottom = rect.bottom
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null) {
            return false
        }

        // Requires an exact class match before the edges are compared.
        if (javaClass != other.javaClass) {
            return false
        }

        other as WindowBounds

        if (left != other.left) {
            return false
        }

        if (top != other.top) {
            return false
        }

        if (right != other.right) {
            return false
        }

        if (bottom != other.bottom) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds the edges in with 31; bounds 0,0,1,1 give ((0×31+0)×31+1)×31+1 = 32.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        // Prints, for example, WindowBounds { [0,0,1080,2340] }.
        return "${javaClass.simpleName} { [$left,$top,$right,$bottom] }"
    }

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }
}
