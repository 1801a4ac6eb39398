/*
 * Shows a list of BreadCrumbItem names in a horizontal RecyclerView, one text row per item.
 * setBreadCrumbList replaces the whole list, rebinds every row and then posts a scroll to the last
 * position. A tap on a row passes that row's item to onItemClick, if a callback is set.
 */
package com.branelor.core.ui.customviews.breadcrumb

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import breadcrumb.BreadCrumbItem

/**
 * The folder path as one scrolling line, "Documents > Math > Week 1", kept scrolled to its last
 * folder. A tap on a folder hands it to [onItemClick].
 */
class BreadCrumbView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var onItemClick: ((BreadCrumbItem) -> Unit)? = null

    private val items = mutableListOf<BreadCrumbItem>()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    // The padding values are in pixels, not dp.
                    setPadding(8, 8, 8, 8)
                }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val item = items[position]
                (holder.itemView as TextView).text =
                    if (position < items.size - 1) item.name + "  >" else item.name
                // The listener captures the bound item, not the position, so the click reports
                // what this row showed.
                holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
            }

            override fun getItemCount(): Int = items.size
        }
    }

    fun setBreadCrumbList(list: List<BreadCrumbItem>) {
        items.clear()
        items.addAll(list)
        // Refreshes every row, because the backing list was replaced wholesale.
        adapter?.notifyDataSetChanged()
        // Posted, so it runs after this call returns and after the data change has been signalled.
        post { scrollToEnd(this) }
    }

    companion object {
        @JvmStatic
        fun scrollToEnd(view: RecyclerView) {
            val count = view.adapter?.itemCount ?: 0
            // An empty list has nothing to scroll to. Otherwise the target is the last index, so 3
            // items scroll to position 2.
            if (count > 0) view.scrollToPosition(count - 1)
        }
    }
}
