package app.common

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with one view type, [viewType], for lists of one kind of row. The diff callback
 * may be the shared untyped one (diffutils.DiffCallbackFactory), which compares rows by equality.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<*>,
    val viewType: Int,
) : ListAdapter<T, VH>(diffCallback as DiffUtil.ItemCallback<T>) {

    override fun getItemViewType(position: Int): Int = viewType
}
