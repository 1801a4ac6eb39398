/*
 * Shows a paged, searchable list of forms backed by FormsV2ListViewModel. When views are bound,
 * setupSearchMenu connects the toolbar search action to a FormsSearchQueryListener, attaches a
 * FormsAdapter fed from the view model's pagedList, and listens for a "formResult" value on the
 * current back-stack entry. Any such result invalidates the current data source so the list
 * reloads. searchView and adapter are lateinit and set only in setupSearchMenu, so nothing may
 * read them before it runs.
 */
package com.branelor.media.formsv2.ui

import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FormsV2ListFragmentBinding
import formslist.FormsAdapter
import formslist.FormsSearchQueryListener
import kotlinx.coroutines.Job
import app.base.NavigationViewModel

@AndroidEntryPoint
class FormsV2ListFragment :
    Hilt_FormsV2ListFragment<FormsV2ListFragmentBinding>() {

    val formsViewModel by viewModels<FormsV2ListViewModel>()

    lateinit var searchView: SearchView
    private lateinit var searchItem: MenuItem

    var searchController: Job? = null
    lateinit var adapter: FormsAdapter

    override fun getLayoutResId(): Int = R.layout.forms_v2_list_fragment
    override fun getViewModel(): NavigationViewModel = formsViewModel

    override fun bindViews() = setupSearchMenu()

    fun setupSearchMenu() {
        searchItem = binding.formsToolbar.menu.findItem(R.id.menu_search)

        // The cast throws if the menu_search item has no SearchView as its action view.
        searchView = searchItem.actionView as SearchView
        val searchManager =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        /* Assumes current activity is the searchable activity */
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))

        searchView.setOnQueryTextListener(FormsSearchQueryListener(this))

        adapter = FormsAdapter(formsViewModel)
        binding.recyclerView.adapter = adapter

        // Observers are bound to viewLifecycleOwner, so they stop delivering once the fragment's
        // view is destroyed.
        formsViewModel.pagedList.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        // A result posted back by the form screen reloads the list
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("formResult")
            ?.observe(viewLifecycleOwner, Observer {
                // Invalidating makes the factory create a fresh data source, which reloads the
                // list from the first page; if no source exists yet, nothing happens.
                formsViewModel.formsDataSourceFactory.sourceLiveData.value?.invalidate()
            })
    }

    override fun bindViewModel() {
        binding.viewModel = formsViewModel
    }

    companion object {
        const val NO_FILTER = 0
    }

}
