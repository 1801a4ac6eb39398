package app.core

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The list adapter of the app's small lists (attachments, wards, classes): rows of any type, one
 * view type ([viewType]), and [getItem] open to the rows' click handlers.
 */
abstract class AttachmentPreviewAdapter(
    diffCallback: DiffUtil.ItemCallback<Any>,
    val viewType: Int,
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    public override fun getItem(position: Int): Any = super.getItem(position)

    /** Shows [items] in place of the rows shown. */
    fun updateItems(items: List<Any>) = submitList(items)

    override fun getItemViewType(position: Int): Int = viewType
}
