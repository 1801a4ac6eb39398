package detail

import androidx.recyclerview.widget.GridLayoutManager

/** The buttons share the row: with fewer actions than columns, each takes a wider share. */
class ButtonsSpanSizeLookup(private val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val count = layoutManager.itemCount.coerceAtLeast(1)
        return (layoutManager.spanCount / count).coerceAtLeast(1)
    }
}
