/*
 * Builds the time zone screen. bindViews routes the toolbar's navigation click to the activity's
 * back dispatcher, attaches a TimezoneListAdapter built on the view model to the list, and then
 * runs TimezoneFlowCollector in the view lifecycle's scope. Because that scope belongs to the
 * view, collection ends when the view is destroyed and starts again, with a new adapter, when the
 * view is recreated.
 */
package com.branelor.media.settings.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.base.NavigationViewModel
import app.settings.callbacks.TimezoneFlowCollector
import app.settings.callbacks.TimezoneListAdapter
import app.settings.callbacks.TimezoneListFragmentArgs
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import settingsbinding.TimezoneListFragmentBinding

/** The list of time zones; the user's zone is checked and a tap saves another. */
@AndroidEntryPoint
class TimezoneListFragment : Hilt_TimezoneListFragment<TimezoneListFragmentBinding>() {

    val viewModel: TimezoneListViewModel by viewModels()

    val args: TimezoneListFragmentArgs by navArgs()

    /**
     * Set in bindViews. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: TimezoneListAdapter

    override fun getLayoutResId(): Int = R.layout.timezone_list_fragment

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun bindViews() {
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        adapter = TimezoneListAdapter(viewModel)
        binding.timezoneList.adapter = adapter
        // Launched from the view's lifecycle scope rather than the fragment's, so the collector
        // never outlives the binding it works with.
        viewLifecycleOwner.lifecycleScope.launch { TimezoneFlowCollector(this@TimezoneListFragment).invoke(this) }
    }
}
