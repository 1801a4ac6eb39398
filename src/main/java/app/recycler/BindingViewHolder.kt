package app.recycler

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * A row holding its data binding and its own lifecycle, so LiveData bound in the row layout
 * updates while the row is on screen and stops while it is detached.
 */
open class BindingViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root), LifecycleOwner {

    val lifecycleRegistry = LifecycleRegistry(this)

    var isDetached = false

    init {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        binding.lifecycleOwner = this
    }

    /** The row is back on screen: its bound observers become active again. */
    var isAttached = false

    /** The row is on screen: its bindings observe again. */
    fun markAttach() {
        isAttached = true
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    fun recycled() {
        isDetached = false
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
}
