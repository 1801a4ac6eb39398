/*
 * Gives every staff row 8dp above and below it and 16dp at each side.
 */
package staff

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between the rows of the staff directory. */
class StaffItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, density 2.0 gives space 16px, so the top and bottom get 16px and the sides
        // 32px.
        val space = (8 * view.resources.displayMetrics.density).toInt()
        outRect.set(space * 2, space, space * 2, space)
    }
}
