/*
 * Adapts MessagesListFragment to BaseFragmentVM and to Hilt. Subclasses give the layout, the
 * MessagesListViewModel and setupView, which the base class reaches through getLayoutResId,
 * getViewModel and bindViews. On attach the host context is wrapped, an attach to a different
 * activity is rejected, and the fragment component is built once and checked by type. Contexts,
 * the inflater and the view-model factory are all backed by that component.
 */
package com.branelor.chat.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.base.NavigationViewModel
import app.chat.MessagesListFragmentInjector
import com.branelor.core.ui.BaseFragmentVM
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.Preconditions

/**
 * Base of MessagesListFragment (what Hilt generates for an @AndroidEntryPoint class): wraps the
 * fragment context, builds the fragment component once per instance and injects on attach. It
 * carries the screen's base API: [layoutRes], [viewModel], [setupView], [requireBinding].
 */
abstract class Hilt_MessagesListFragment<LayoutBinding : ViewDataBinding> : BaseFragmentVM<LayoutBinding>(),
    GeneratedComponentManagerHolder {

    abstract val layoutRes: Int

    abstract val viewModel: MessagesListViewModel

    abstract fun setupView()

    override fun getLayoutResId(): Int = layoutRes

    override fun bindViews() = setupView()

    /**
     * The same view model goes to the base class as a NavigationViewModel and to callers of
     * getMessagesViewModel as a MessagesListViewModel.
     */
    override fun getViewModel(): NavigationViewModel = viewModel

    fun requireBinding(): LayoutBinding = binding

    fun getMessagesViewModel(): MessagesListViewModel = viewModel

    private var componentContext: ContextWrapper? = null
    private var disableGetContextFix = false
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // If a wrapper already exists, it must belong to this same activity. A fragment kept
        // across an activity recreation still holds the old activity's wrapper, so the check fails
        // with the given message.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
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
        if (super.getContext() == null && !disableGetContextFix) return null
        initializeComponentContext()
        return componentContext
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater around a component-bound wrapper gives views inflated for this
        // screen a context tied to the fragment's component.
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Builds the manager at most once. A dedicated lock object guards creation, and the volatile
     * field lets later calls return without locking.
     */
    override fun componentManager(): FragmentComponentManager =
        componentManager ?: synchronized(componentManagerLock) {
            componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Protected, so a subclass may call it. The flag makes calls after the first do nothing, and
     * the cast throws if the component does not implement MessagesListFragmentInjector.
     */
    protected fun inject() {
        if (!injected) {
            injected = true
            // Nothing is field-injected into MessagesListFragment; the cast checks the component.
            generatedComponent() as MessagesListFragmentInjector
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
}
