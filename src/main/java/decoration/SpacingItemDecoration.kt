package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between the rows of a list, in pixels. Kind 0: a vertical list, the space goes below every
 * row but the last.
 */
class SpacingItemDecoration(private val spacing: Int, private val kind: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isLast = position == (parent.adapter?.itemCount ?: 0) - 1
        when (kind) {
            0 -> outRect.bottom = if (isLast) 0 else spacing
        }
    }
}
