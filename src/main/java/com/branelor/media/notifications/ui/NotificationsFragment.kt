/*
 * Shows notifications as a paged list in a recycler view with swipe-to-refresh. Each paged list
 * from the view model goes to the adapter, the section banner URL goes into the binding, and any
 * error-state emission stops the refresh spinner. A swipe calls the view model's retry.
 */
package com.branelor.media.notifications.ui

import androidx.fragment.app.viewModels
import com.branelor.wmrhsd.R
import databinding.NotificationsFragmentBinding
import db.NotificationsAdapter
import app.base.NavigationViewModel

class NotificationsFragment : Hilt_NotificationsFragment<NotificationsFragmentBinding>() {

    override fun getLayoutId(): Int = R.layout.notifications_fragment

    private val viewModel: NotificationsViewModel by viewModels()

    /**
     * Lateinit, so createAdapter must run before setupViews or observeViewModel read it.
     */
    lateinit var adapter: NotificationsAdapter

    override fun createAdapter() {
        adapter = NotificationsAdapter()
    }

    override fun bindViewModel() {
        binding.apply {
            // Inside apply, viewModel names the binding's variable; the qualified this supplies
            // the fragment's own instance.
            viewModel = this@NotificationsFragment.viewModel
        }
    }

    override fun setupViews() {
        binding.notificationsRecyclerView.adapter = adapter
        binding.swipeRefreshNotifications.setOnRefreshListener {
            viewModel.retry()
        }
    }

    override fun observeViewModel() {
        viewModel.apply {
            loadState.observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }
            organizationBanner.observe(viewLifecycleOwner) {
                binding.bannerUrl = it
            }
            errorState.observe(viewLifecycleOwner) {
                binding.swipeRefreshNotifications.isRefreshing = false
            }
        }
    }

    override fun getBaseViewModel(): NavigationViewModel = viewModel

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
