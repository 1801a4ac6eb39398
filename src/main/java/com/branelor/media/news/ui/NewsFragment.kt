/*
 * Shows the paged news list. The view model's cached paging flow feeds the adapter, and the
 * swipe-refresh spinner follows the adapter's refresh load state. Any change of the current
 * section reloads the list. The toolbar's filter item opens a single-choice sheet of that
 * section's filters, and the pick, or none, goes to NewsFragmentObserver. When the view model
 * selects an article, the fragment opens the detail screen with it; when the selection is cleared,
 * the fragment navigates up.
 */
package com.branelor.media.news.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import com.branelor.wmrhsd.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.base.NavigationViewModel
import app.news.ui.NewsAdapter
import app.news.ui.NewsFragmentObserver
import com.branelor.core.ui.models.IdName
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import za.NewsFragmentBinding

@AndroidEntryPoint
class NewsFragment : Hilt_NewsFragment<NewsFragmentBinding>() {

    /**
     * The view model is scoped to this fragment, so it and its cached paging flow outlive view
     * recreation; Hilt supplies its constructor arguments.
     */
    val viewModel by viewModels<NewsViewModel>()

    /**
     * This must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newsAdapter: NewsAdapter

    override fun getLayoutResId() = R.layout.news_fragment

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun bindViews() {
        viewModel.featuredPagingData.observe(viewLifecycleOwner, Observer {
            // A section change reloads the articles of the new section.
            newsAdapter.refresh()
        })

        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        val likeRecyclerDividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.divider
                )?.also(::setDrawable)
            }
        newsAdapter = NewsAdapter(viewModel)
        binding.recyclerView.apply {
            adapter = newsAdapter
            addItemDecoration(likeRecyclerDividerItemDecoration)
        }

        binding.toolbar.menu
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.news_menu_filter -> {
                    showFilters()
                    true
                }
                else -> false
            }
        }
        // No filter yet: the filter button is drawn faded, and pull-to-refresh reloads.
        NewsFragmentObserver(1, this)(null)

        viewLifecycleOwner.lifecycleScope.launch {
            // The collector runs in the view's lifecycle scope, so it stops when the view is
            // destroyed. Because the flow is cached in the view model, a new view receives the
            // pages already loaded instead of starting over. collectLatest cancels a pending
            // submitData when newer paging data arrives.
            viewModel.cachedNewsPagingFlow.collectLatest {
                newsAdapter.submitData(it)
            }
        }
        // A pull clears the spinner at once; it shows again while the list reloads
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a refresh in progress shows the spinner. NotLoading and Error both hide it, so
            // a failed reload also stops it.
            newsAdapter.loadStateFlow.collectLatest { binding.swipeRefresh.isRefreshing = it.refresh is LoadState.Loading }
        }

        viewModel.selectedNews.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                val bundle = Bundle().apply {
                    // The detail destination reads the article from the "newsArticle" key, which
                    // works because NewsUI is Parcelable.
                    putParcelable("newsArticle", it)
                }
                findNavController().navigate(
                    R.id.action_newsFragment_to_newsDetailFragment,
                    bundle
                )
            } else
                findNavController().navigateUp()
        })
    }

    /** The news section's filters; a pick (or "no filter") reloads the articles with it. */
    private fun showFilters() {
        // Before any section has loaded, this list is empty and the sheet offers no options.
        val filters = viewModel.featuredPagingData.value?.filters.orEmpty()
        viewModel.newsList.value = filters
        SelectionBottomSheetDialog.showSingleSelection(
            parentFragmentManager,
            getString(R.string.filter),
            filters.map { IdName(it.name, it.id) }.toTypedArray(),
            viewModel.newsDataSourceFactory.categoryId ?: -1L,
            { picked: IdName -> NewsFragmentObserver(1, this)(filters.firstOrNull { it.id == picked.id }) },
            { NewsFragmentObserver(1, this)(null) }
        )
    }

    fun initAdapter() {
        newsAdapter = NewsAdapter(viewModel)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.cachedNewsPagingFlow.collectLatest {
                newsAdapter.submitData(lifecycle, it)
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
