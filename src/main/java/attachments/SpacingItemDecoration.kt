package attachments

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.dpToPx
import mathutils.orZero

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        private val spacing = 6.dpToPx()
    }

    /**
     * Each item starts with spacing on both sides; with 6dp, the first item gets 6dp left and
     * right.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing

        val isFirst = parent.getChildAdapterPosition(view).orZero() == 0

        // Every item after the first drops its left spacing, so items are separated by the right spacing only
        if (!isFirst) {
            // For example, a later item ends up with 0 left and 6dp right.
            outRect.left = 0
        }

        val isLast = parent.adapter?.let { adapter ->
            parent.getChildAdapterPosition(view) == adapter.itemCount - 1
        } ?: false

        if (isLast) {
            outRect.right = 0
        }
    }
}
