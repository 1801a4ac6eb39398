package shared

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space (in dp) after each row; orientation 0 puts it below rows, 1 beside them. */
class SpaceItemDecoration(private val space: Int, private val orientation: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val px = (space * view.resources.displayMetrics.density).toInt()
        if (orientation == 0) outRect.set(0, 0, 0, px) else outRect.set(0, 0, px, 0)
    }
}
