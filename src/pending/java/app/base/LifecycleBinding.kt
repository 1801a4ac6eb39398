package app.base

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LifecycleBinding(
    binding: ViewDataBinding
) : LifecycleOwner {

    var attached = false
    val lifecycleRegistry = LifecycleRegistry(this)
    val root: View = binding.root

    init {
        // Binding observers follow this owner, whose registry reaches CREATED during construction;
        // root attach and detach are reported to the listener added below.
        binding.setLifecycleOwner(this)
        lifecycleRegistry.g(Lifecycle.State.INITIALIZED)
        lifecycleRegistry.g(Lifecycle.State.CREATED)
        root.addOnAttachStateChangeListener(androidx.appcompat.view.menu.g_2(2, this))
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry
}
