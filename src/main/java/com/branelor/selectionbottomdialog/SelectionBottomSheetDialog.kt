/*
 * Shows a bottom sheet list of IdName items for single or multiple selection. It is set up
 * entirely through fragment arguments that the three companion factories fill. onCreate copies
 * those arguments into SelectionViewModel state and builds the adapter. onViewCreated wires the
 * search, observes the ticked items, adds a confirm footer when the sheet is not single selection,
 * and collects confirmed selections into onSelectionConfirmed. The callbacks are plain fields set
 * by the factories or the caller, not arguments.
 */
package com.branelor.selectionbottomdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.branelor.core.ui.models.IdName

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.SelectionDialogBinding
import databinding.SelectionFooterBinding

import kotlinx.coroutines.launch

import resources.toMessage
import com.branelor.wmrhsd.R

import app.selection.ui.SelectionListAdapter
import app.selection.ui.SelectionViewModel

import app.base.showSnackbarRes
import app.selection.ui.CollectItemsCoroutine
import app.selection.ui.SearchQueryListener

class SelectionBottomSheetDialog<T : IdName> : BottomSheetDialogFragment() {

    lateinit var binding: SelectionDialogBinding

    internal lateinit var adapter: SelectionListAdapter

    /** Every item of the sheet (the search filters it). */
    var list: List<IdName> = emptyList()

    /** A tap on an item of a single-selection sheet. */
    var onItemSelected: Function1<*, *>? = null

    /** The confirmed selection of a multiple-selection sheet: (selected) or (opened with, selected). */
    var onSelectionChanged: Function<*>? = null

    /** Confirmed with nothing selected. */
    var onNoFilterSelected: Function0<*>? = null

    /** Runs after a confirmed selection was handed on. */
    var onSaveSelection: Function0<*> = {}

    private var footerBinding: SelectionFooterBinding? = null

    val viewModel: SelectionViewModel by viewModels()

    private var resultCallback: (() -> Unit)? = null

    /**
     * Set in onCreate to send each confirmed selection to onSelectionConfirmed; it is null before
     * that.
     */
    private var confirmCallback: ((List<IdName>) -> Unit)? = null

    private var cancelCallback: ((List<IdName>) -> Unit)? = null

    private var placeholder: (List<IdName>, Boolean) -> Unit = { _, _ -> }

    /**
     * The selection the sheet opened with. The single-selection observer compares against it, and
     * a two-argument onSelectionChanged receives it as its first list.
     */
    private lateinit var initSelectedItems: Array<IdName>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // notificationsState receives the single_selection flag and selectionSummaryState the
        // min_one_selected flag.
        viewModel.notificationsState.value = requireArguments().getBoolean(
            "single_selection"
        )

        // The cast is unchecked and depends on the arguments coming from a factory, which always
        // stores an Array<IdName> here; a missing key makes the cast of null fail.
        initSelectedItems = requireArguments().getSerializable("selected_items") as Array<IdName>

        // Seeds the ticked items with a new mutable list holding the opening selection.
        viewModel.selectableItemsState.value = initSelectedItems.toMutableList()

        viewModel.selectionSummaryState.value = requireArguments().getBoolean(
            "min_one_selected"
        )

        val isSavingActive = requireArguments().getBoolean("is_saving_active")
        viewModel.viewModelScope.launch {
            viewModel.emitBoolean(isSavingActive)
        }

        adapter = SelectionListAdapter(viewModel)
        // The full item list is kept in list so that closing the search can submit it to the
        // adapter again.
        list = (requireArguments().getSerializable("items") as Array<IdName>).toList()
        adapter.submitList(list)
        confirmCallback = { items -> onSelectionConfirmed(items) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = SelectionDialogBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            // The view lifecycle owner lets the layout's data-binding expressions observe the view
            // model's LiveData.
            lifecycleOwner = viewLifecycleOwner
            viewModel = (this@SelectionBottomSheetDialog).viewModel
            title = requireArguments().getString("title")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        // Search stays hidden unless the arguments turn it on, and only show passes a caller's
        // choice for it.
        if (requireArguments().getBoolean("is_search_active")) {
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.setOnQueryTextListener(SearchQueryListener(this))
            // Returning false leaves the search view's own close handling in place after the full
            // list is put back.
            binding.searchView.setOnCloseListener { adapter.submitList(list); false }
        }
        // A single-selection sheet closes on the first tap; the others confirm with the footer.
        viewModel.selectableItems.observe(viewLifecycleOwner) { selected ->
            adapter.notifyDataSetChanged()
            // Fires only on a real change: if the sheet opened with [B] ticked, an observed [B]
            // equals initSelectedItems and is skipped, while [C] hands C on and closes the sheet.
            // An empty list is ignored.
            if (viewModel.notifications.value == true && selected.isNotEmpty() && selected.toList() != initSelectedItems.toList()) {
                // The as? cast can only check that the listener is a Function1, because the
                // parameter type is erased; a null listener skips the call.
                @Suppress("UNCHECKED_CAST")
                (onItemSelected as? (IdName) -> Any?)?.invoke(selected.first())
                dismiss()
            }
        }
        // Only sheets whose notifications value is not true get a footer, so footerBinding stays
        // null on single-selection sheets and the button updates below do nothing there. The
        // confirm button only asks the view model to confirm.
        if (viewModel.notifications.value != true) {
            footerBinding = SelectionFooterBinding.inflate(LayoutInflater.from(requireContext()), binding.footerContainer, true).also { footer ->
                footer.confirmButton.setOnClickListener { viewModel.confirmSelection() }
            }
        }
        // Runs on the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { CollectItemsCoroutine(this@SelectionBottomSheetDialog).invoke() }

        // Each new summary text relabels the confirm button and re-enables it.
        viewModel.selectionSummary.observe(viewLifecycleOwner) {
            updateConfirmButton(it)
        }

        // Each emission of selectedItems is handled as a confirmed selection.
        lifecycleScope.launch {
            viewModel.selectedItems.collect { items ->
                confirmCallback?.invoke(items)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // For a BottomSheetDialogFragment, super returns a BottomSheetDialog, which gives
            // access to the sheet's behavior.
            val bottomSheetDialog = it as BottomSheetDialog
            it.setOnShowListener {
                // Expands the sheet once it is shown, so it does not stop at its peek height.
                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Clears multiSelectEnabled, then relabels and re-enables the confirm button, undoing the
     * saving state that onSelectionConfirmed sets. When time is given, a snackbar shows the
     * message toMessage builds from it. Without a footer, nothing on screen changes.
     */
    fun updateConfirmButton(text: String, time: Int? = null) {
        viewModel.multiSelectEnabled.value = false

        footerBinding?.let { footer ->
            footer.confirmButton.apply {
                isClickable = true
                isEnabled = true
                icon = null
                this.text = text
            }

            time?.let { binding.root.showSnackbarRes(it.toMessage(), true) }
        }
    }

    /**
     * Hands the confirmed [items] on (with the selection the sheet opened with, when the listener
     * takes both), or reports that nothing was selected. A saving sheet stays open, its button
     * disabled, until the caller ends the save (dismiss, or updateConfirmButton on a failure);
     * the others close.
     */
    private fun onSelectionConfirmed(items: List<IdName>) {
        // The empty-selection callback is used only when it is set and nothing is selected;
        // otherwise an empty list also goes to onSelectionChanged.
        if (items.isEmpty() && onNoFilterSelected != null) {
            onNoFilterSelected?.invoke()
        } else {
            @Suppress("UNCHECKED_CAST")
            when (val listener = onSelectionChanged) {
                is Function2<*, *, *> -> (listener as (List<IdName>, List<IdName>) -> Any?).invoke(initSelectedItems.toList(), items)
                else -> (listener as? (List<IdName>) -> Any?)?.invoke(items)
            }
        }
        // Runs after either branch, even when no listener was called.
        onSaveSelection.invoke()
        // Only newInstance turns saving on. Its sheet stays open with the button disabled and
        // showing the saving text until the caller dismisses it or calls updateConfirmButton.
        if (requireArguments().getBoolean("is_saving_active")) {
            footerBinding?.confirmButton?.apply {
                isClickable = false
                isEnabled = false
                text = getString(R.string.saving)
            }
        } else {
            dismiss()
        }
    }

    companion object {
        /**
         * Opens a multiple-selection sheet of [items] (an item whose id is 0 heads a group) with
         * [selectedItems] ticked and a save button; the caller's onSelectionChanged saves.
         */
        @JvmStatic
        fun newInstance(
            manager: androidx.fragment.app.FragmentManager,
            title: String,
            items: Array<out IdName>,
            selectedItems: Array<out IdName>,
        ): SelectionBottomSheetDialog<IdName> {
            val dialog = SelectionBottomSheetDialog<IdName>()
            dialog.arguments = Bundle().apply {
                putString("title", title)
                // arrayOf<IdName>(*items) copies the covariant Array<out IdName> into a new
                // Array<IdName>, the type onCreate casts back to.
                putSerializable("items", arrayOf<IdName>(*items))
                putSerializable("selected_items", arrayOf<IdName>(*selectedItems))
                putBoolean("single_selection", false)
                putBoolean("is_saving_active", true)
                putBoolean("min_one_selected", false)
                putBoolean("list_headers", true)
                putBoolean("is_search_active", false)
            }
            // show commits the fragment transaction asynchronously, so callbacks the caller sets
            // on the returned dialog right away are in place before its onCreate runs. All three
            // factories use the same tag.
            dialog.show(manager, "javaClass")
            return dialog
        }

        /**
         * Opens a sheet of [items] with [selectedItems] ticked: a single selection hands the tapped
         * item to [onItemSelected]; a multiple one hands the confirmed items to [onItemsSelected].
         */
        @JvmStatic
        fun show(
            fragmentManager: androidx.fragment.app.FragmentManager,
            title: String,
            items: Array<out IdName>,
            selectedItems: Array<out IdName>,
            isSearchActive: Boolean,
            singleSelection: Boolean,
            minOneSelected: Boolean = false,
            onItemSelected: Function1<*, *>? = null,
            onItemsSelected: Function1<*, *>? = null,
        ): SelectionBottomSheetDialog<IdName> {
            val dialog = SelectionBottomSheetDialog<IdName>()
            dialog.onItemSelected = onItemSelected
            // onItemsSelected becomes onSelectionChanged, so it may take either one list or the
            // opening and confirmed lists.
            dialog.onSelectionChanged = onItemsSelected
            dialog.arguments = Bundle().apply {
                putString("title", title)
                putSerializable("items", arrayOf<IdName>(*items))
                putSerializable("selected_items", arrayOf<IdName>(*selectedItems))
                putBoolean("single_selection", singleSelection)
                // With saving off, a multiple-selection sheet closes right after a confirmed
                // selection is handed on.
                putBoolean("is_saving_active", false)
                putBoolean("min_one_selected", minOneSelected)
                putBoolean("list_headers", false)
                putBoolean("is_search_active", isSearchActive)
            }
            dialog.show(fragmentManager, "javaClass")
            return dialog
        }

        /**
         * Opens a single-selection sheet of [items] with [selectedItem] (an id) ticked; a tap hands
         * the item to [onSingleSelection], and [onNoFilterSelected] is what clearing it calls.
         */
        @JvmStatic
        fun showSingleSelection(
            fragmentManager: androidx.fragment.app.FragmentManager,
            title: String,
            items: Array<out IdName>,
            selectedItem: Long,
            onSingleSelection: Function1<*, *>,
            onNoFilterSelected: Function0<*>,
        ): SelectionBottomSheetDialog<IdName> {
            val dialog = SelectionBottomSheetDialog<IdName>()
            dialog.onItemSelected = onSingleSelection
            dialog.onNoFilterSelected = onNoFilterSelected
            dialog.arguments = Bundle().apply {
                putString("title", title)
                putSerializable("items", arrayOf<IdName>(*items))
                // Only items whose id equals selectedItem start ticked: for ids 1, 2 and 3 and
                // selectedItem 2, just item 2. An id that matches none opens with nothing ticked,
                // so any non-empty observed selection then counts as a change.
                putSerializable("selected_items", items.filter { it.id == selectedItem }.toTypedArray<IdName>())
                putBoolean("single_selection", true)
                putBoolean("is_saving_active", false)
                putBoolean("min_one_selected", false)
                putBoolean("list_headers", false)
                putBoolean("is_search_active", false)
            }
            dialog.show(fragmentManager, "javaClass")
            return dialog
        }
    }
}
