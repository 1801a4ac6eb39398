package com.branelor.media.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.base.NavigationEvent
import app.base.NavigationViewModel
import app.base.handleEvent

/**
 * The settings screen's base (under its Hilt base): inflates [layoutResId] into [binding], binds
 * the view model, then [bindViews]; [handleViewEvents] carries out the view model's navigation.
 */
abstract class BaseFragment<B : ViewDataBinding> : Hilt_SettingsFragment<B>() {

    lateinit var binding: B

    abstract val viewModel: NavigationViewModel

    abstract val layoutResId: Int

    abstract fun bindViews()

    open fun bindViewModel() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutResId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        bindViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews()
    }

    suspend fun handleViewEvents(event: NavigationEvent) = handleEvent(this, event)
}
