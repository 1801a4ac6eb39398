/*
 * Adapts the message details screen to BaseFragmentVM and to Hilt. The base class's layout and
 * binding hooks are forwarded to getLayoutId, bindBinding and bindViewState, which subclasses
 * supply. Each attach wraps the host context and then asks for the fragment component, whose
 * manager componentManager creates once. Contexts, the layout inflater and the view-model factory
 * all go through that component.
 */
package com.branelor.chat.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.base.BaseViewModel
import app.chat.ThreadDetailsFragmentInjector
import com.branelor.core.ui.BaseFragmentVM
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the message details screen, with what Hilt generates for it (@AndroidEntryPoint): the
 * fragment component and its view-model factory. [getLayoutId] is inflated, [bindBinding] runs
 * when the binding is made, [bindViewState] when the view is created.
 */
abstract class BaseFragment<B : ViewDataBinding> : BaseFragmentVM<B>(), GeneratedComponentManagerHolder {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract override fun getViewModel(): BaseViewModel

    abstract fun bindViewState()

    /**
     * Does nothing by default, so a subclass overrides it only when it has binding work.
     */
    open fun bindBinding() = Unit

    /**
     * These overrides only forward BaseFragmentVM's hooks to the methods above, so subclasses
     * implement them under the details screen's names.
     */
    override fun getLayoutResId(): Int = getLayoutId()

    override fun bindViewModel() = bindBinding()

    override fun bindViews() = bindViewState()

    private var componentContext: ContextWrapper? = null
    private var disableGetContextFix = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var injected = false

    /**
     * Both onAttach overloads may run for one attach. The null check and the injected flag let
     * only the first one build the wrapper and inject.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        initializeComponentContext()
        inject()
    }

    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // While detached this returns null, unless Hilt's flag check returned true. In that case
        // the wrapper from the first attach is still returned.
        if (super.getContext() == null && !disableGetContextFix) return null
        initializeComponentContext()
        return componentContext
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Locks on the fragment itself. The volatile field lets calls after the first skip the lock.
     */
    override fun componentManager(): FragmentComponentManager =
        componentManager ?: synchronized(this) { componentManager ?: FragmentComponentManager(this).also { componentManager = it } }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    private fun inject() {
        if (!injected) {
            injected = true
            // Nothing is field-injected into the details screen; the cast checks the component.
            generatedComponent() as ThreadDetailsFragmentInjector
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
}
