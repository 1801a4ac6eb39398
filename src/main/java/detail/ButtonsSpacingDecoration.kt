/*
 * Spaces grid cells by 4dp converted to pixels, leaving the outer edges of the first and last
 * columns flush.
 */
package detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even space between the action buttons of a grid of spanCount columns. */
class ButtonsSpacingDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (4 * view.resources.displayMetrics.density).toInt()
        // coerceAtLeast guards a removed view's -1 position and a zero span count. Position 4 in 3
        // columns is column 1.
        val column = parent.getChildAdapterPosition(view).coerceAtLeast(0) % spanCount.coerceAtLeast(1)
        outRect.set(if (column == 0) 0 else space, space, if (column == spanCount - 1) 0 else space, space)
    }
}
