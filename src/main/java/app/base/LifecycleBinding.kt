/*
 * Gives a data binding its own lifecycle, driven by the root view's window attachment. The state
 * is CREATED while the view is detached and RESUMED while it is attached, so binding observers are
 * active only while it is attached.
 */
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
        // Property initializers run before this block, so lifecycleRegistry already exists when
        // the binding reads the lifecycle.
        binding.setLifecycleOwner(this)
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        // Moving to CREATED dispatches ON_CREATE, and the later jump to RESUMED dispatches
        // ON_START and then ON_RESUME.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                attached = true
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            }

            override fun onViewDetachedFromWindow(view: View) {
                attached = false
                lifecycleRegistry.currentState = Lifecycle.State.CREATED
            }
        })
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
}
