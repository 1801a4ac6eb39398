package app.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter of binding rows. Subclasses create their rows in [onCreateBindingViewHolder] (given
 * the RecyclerView) or override [onCreateViewHolder] itself.
 */
abstract class BindingListAdapter<T, VH : BindingViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent as RecyclerView, viewType)

    /** The row of [viewType] for the list [parent]. */
    open fun onCreateViewHolder(parent: RecyclerView, viewType: Int): VH = onCreateBindingViewHolder(parent, viewType)

    open fun onCreateBindingViewHolder(parentView: RecyclerView, viewType: Int): VH =
        throw UnsupportedOperationException("${javaClass.name} creates no rows: override onCreateBindingViewHolder")

    /** The item at [position], for the rows' listeners too. */
    public override fun getItem(position: Int): T = super.getItem(position)

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.recycled()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.isDetached = true
        holder.lifecycleRegistry.currentState = androidx.lifecycle.Lifecycle.State.CREATED
    }
}
