package com.branelor.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFragment<LayoutBinding : ViewDataBinding>
    : Fragment() {

    lateinit var binding: LayoutBinding

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists.
        initArguments()
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the root view itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        // Layout observers follow the view's lifecycle, so they stop when the view is destroyed
        // while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        bindViewModel()
        return binding.root
    }

    @CallSuper
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        setupToolbar()
        bindViews()
    }

    open fun setupToolbar() {
    }

    open fun initArguments() {
    }
    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun bindViews()

    open fun bindViewModel() {
    }
}
