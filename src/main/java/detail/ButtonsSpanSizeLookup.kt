package detail

import androidx.recyclerview.widget.GridLayoutManager

/** The buttons share the row: with fewer actions than columns, each takes a wider share. */
class ButtonsSpanSizeLookup(private val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val count = layoutManager.itemCount.coerceAtLeast(1)
        val base = layoutManager.spanCount / count
        if (base == 0) return 1
        return base + if (position < layoutManager.spanCount % count) 1 else 0
    }
}
