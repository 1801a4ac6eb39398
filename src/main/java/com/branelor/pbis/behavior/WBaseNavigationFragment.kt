package com.branelor.pbis.behavior

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import app.base.NavigationViewModel

/**
 * Base of the behaviour screens: a Hilt fragment with a data-bound layout ([getLayoutId]) and a
 * navigation view model ([provideViewModel]); [setupBindings] runs when the binding is made,
 * [setupViews] when the view is created.
 */
abstract class WBaseNavigationFragment<B : ViewDataBinding> : Hilt_WBaseNavigationFragment<B>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun provideViewModel(): NavigationViewModel

    abstract fun setupViews()

    open fun setupBindings() = Unit

    override fun getLayoutResId(): Int = getLayoutId()

    override fun getViewModel(): NavigationViewModel = provideViewModel()

    override fun bindViewModel() = setupBindings()

    override fun bindViews() = setupViews()
}
