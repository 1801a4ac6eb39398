package app.core

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A paged list's adapter (rows from PagingData), with [getItem] open to the rows' holders and
 * click listeners. [diffCallback] compares rows of any type.
 */
@Suppress("UNCHECKED_CAST")
abstract class ListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<out Any>) :
    PagingDataAdapter<T, VH>(diffCallback as DiffUtil.ItemCallback<T>) {

    /** Shows the pages of [data] (suspends while it is shown, as submitData does). */
    suspend fun submit(data: PagingData<T>) = submitData(data)
}
