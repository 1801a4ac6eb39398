/*
 * Shows a room's documents: it binds the flows and LiveData of DocumentsListViewModel to the
 * toolbar, swipe-refresh, folder path bar, empty-state text and a RecyclerView adapter. Folder
 * state lives in the view model. The back button, system back and the path bar only call its
 * navigation methods, and the fragment redraws whatever folder and stack come back. A tap on a
 * file opens the download dialog through navigation. Long presses, option-sheet choices, debounced
 * search text and each view state are passed to DocumentsFragmentCallback with a numeric code.
 */
package com.branelor.materials.documents.ui

import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import a9.DocumentsAdapter
import com.branelor.core.ui.SharedMenuViewModel
import com.branelor.materials.documents.ui.models.DocumentAction
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.materials.documents.ui.models.DocumentOptionsAction
import com.branelor.materials.documents.ui.models.DocumentsFileUI
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import callbacks.ItemClickHandler
import documents.navigation.DocumentsFragmentCallback
import files.DownloadFileManager
import mappers.DocumentMapper
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mathutils.EventObserver
import app.base.setDebouncedQueryListener

@AndroidEntryPoint
class DocumentsFragment : Hilt_DocumentsFragment<DocumentsBinding>() {
    /**
     * Scoped to this fragment. The shared menu model is scoped to the activity, so its drawer
     * state is the same one the rest of the activity sees.
     */
    val listViewModel: DocumentsListViewModel by viewModels()
    val sharedMenuViewModel: SharedMenuViewModel by activityViewModels()
    @Inject lateinit var mapper: DocumentMapper
    @Inject lateinit var downloadFileManager: DownloadFileManager
    lateinit var adapter: DocumentsAdapter
    private lateinit var searchView: SearchView
    private lateinit var searchItem: MenuItem
    /**
     * Null until the first long press; itemClickListener returns without acting while it is null.
     */
    var documentOptions: DocumentOptions? = null
    val onDocumentOptionsSelected: (DocumentOptions) -> Unit = { options -> documentOptions = options }
    /**
     * Zero means no folder to open; any other value is handed to the view model when the views are
     * bound.
     */
    var pendingFolderId: Long = 0L
    lateinit var selectedDocument: DocumentOptions

    /** A long press on a file: remembers its options and opens the options sheet. */
    val optionsListener: (Any?) -> Unit = { action ->
        (action as? DocumentOptionsAction)?.let { onDocumentOptionsSelected(mapper.toDocumentOptions(it.document)) }
        DocumentsFragmentCallback(this, 3).invoke(action)
    }

    /** The options sheet's choice: 0 download (never a folder or a link), 1 details, 2 preview. */
    val itemClickListener = ItemClickHandler { position ->
        val options = documentOptions ?: return@ItemClickHandler
        val action = when (position) {
            // A download choice on a folder or link becomes null here, so position 0 then sends
            // nothing.
            0 -> DocumentAction.Download(options).takeUnless { options.isFolder() || options.isLink }
            1 -> DocumentAction.Details(options)
            2 -> DocumentAction.Preview(options)
            else -> null
        }
        // Only a non-null action reaches the callback, so unknown positions are dropped as well.
        action?.let { DocumentsFragmentCallback(this, 1).invoke(it) }
    }

    override fun getViewModel() = listViewModel
    override fun getLayoutResId() = R.layout.documents_fragment

    override fun onDestroyView() {
        super.onDestroyView()

        val activity = requireActivity()
        // The receiver is cleared after unregistering, so a later onDestroyView does not
        // unregister the same object a second time.
        downloadFileManager.receiver?.let { activity.unregisterReceiver(it) }
        downloadFileManager.receiver = null
    }

    override fun initArguments() {
        // The fragment can outlive its view, so the adapter is built once and reused when the view
        // is recreated.
        if (!::adapter.isInitialized) {
            adapter = DocumentsAdapter(
                listViewModel,
                this::onItemClick
            )
            adapter.optionsListener = optionsListener
        }
    }

    override fun bindViews() {
        binding.toolbar.menu.findItem(R.id.menu_view_details).setOnMenuItemClickListener {
            findNavController().navigate(R.id.action_documents_to_view_details)
            true
        }

        if (pendingFolderId != 0L) {
            lifecycleScope.launch { listViewModel.updatePendingFolderId(pendingFolderId) }
        }

        // Eagerly starts the combine at once in the view's scope, so the details item follows the
        // drawer state until the view is destroyed.
        combine(sharedMenuViewModel.drawerOpenState, listViewModel.title) { isDrawerOpen, title ->
            binding.toolbar.menu.findItem(R.id.menu_view_details).isVisible = isDrawerOpen
            title
        }.stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.Eagerly, "")

        listViewModel.pendingFolderId.observe(viewLifecycleOwner, EventObserver { folderId ->
            listViewModel.openFolder(folderId)
        })

        viewLifecycleOwner.lifecycleScope.launch {
            listViewModel.loadingFlowReadOnly.collect { isLoading ->
                binding.swipeRefresh.isRefreshing = isLoading
            }
        }

        // The LiveData is distinct-until-changed, so the adapter is resubmitted only when the
        // folder really changes.
        listViewModel.currentFolder.observe(viewLifecycleOwner) { folder ->
            adapter.submitFolder(folder)
        }

        // Each new stack rebinds the whole list and redraws the path bar, for example after a push
        // in openFolder or a pop in navigateUp.
        viewLifecycleOwner.lifecycleScope.launch {
            listViewModel.folderStackReadOnly.collect {
                adapter.notifyDataSetChanged()
                binding.folderPath.setFolders(it)
                binding.invalidateAll()
            }
        }

        listViewModel.viewState.observe(viewLifecycleOwner, EventObserver { state ->
            binding.swipeRefresh.isRefreshing = state.isLoading
            DocumentsFragmentCallback(this, 6).invoke(state)

            // The message resource is set only when the not-found text is shown; otherwise the
            // view is just hidden.
            if (!state.shouldShowNotFound) {
                binding.emptyQuizzesErrorMessage.isVisible = false
            } else {
                binding.emptyQuizzesErrorMessage.setText(state.messageRes)
                binding.emptyQuizzesErrorMessage.isVisible = true
            }
        })

        // init searchview
        searchItem = binding.toolbar.menu.findItem(R.id.menu_search)
        // The cast requires the menu_search item to declare a SearchView action view; any other
        // view throws here.
        searchView = searchItem.actionView as SearchView
        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager

        searchView.apply {
            setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            // The debounce listener is tied to the fragment lifecycle, and every settled query
            // goes to the callback with code 0.
            setDebouncedQueryListener(lifecycle) { text -> DocumentsFragmentCallback(this@DocumentsFragment, 0).invoke(text) }
        }

        searchItem.setOnActionExpandListener(object: MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                // An empty filter string restores the adapter's full list once the search field is
                // closed.
                adapter.filter.filter("")
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem?): Boolean = true
        })
    }

    override fun bindViewModel() {
        binding.run {
            model = listViewModel
            lifecycleOwner = viewLifecycleOwner
            swipeRefresh.apply {
                setOnRefreshListener {
                    // The pull spinner is cleared at once; the loadingFlow collector sets it again
                    // while the reload runs.
                    isRefreshing = false
                    listViewModel.loadDocuments(isRefresh = true)
                }
            }

            // Skips re-assigning the adapter when the RecyclerView already holds one, which avoids
            // rebinding on repeated calls.
            if (recyclerView.adapter !is DocumentsAdapter) {
                recyclerView.adapter = adapter
            }
        }

        // While the view exists, system back is always consumed here; leaving the screen happens
        // only when navigateUp reaches the root and calls goBack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            listViewModel.navigateUp()
        }

        binding.folderBackButton.setOnClickListener { listViewModel.navigateUp() }
        // A path click steps up (-1 in openFolder) once for each folder after the tapped one.
        binding.folderPath.setListener { folderId -> listViewModel.openFolder(folderId) }
    }

    /**
     * The tapped file travels as a navigation argument to DownloadFileDialog, which starts the
     * download itself.
     */
    private fun onItemClick(file: DocumentsFileUI) {
        findNavController().navigate(
            DocumentsFragmentDirections.actionDocumentsToDownloadFileDialog(file)
        )
    }
}
