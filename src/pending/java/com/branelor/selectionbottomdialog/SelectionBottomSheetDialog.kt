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

import app.selection.ui.SelectionListAdapter
import app.selection.ui.SelectionViewModel

import views.showSnackbarRes

class SelectionBottomSheetDialog<T : IdName> : BottomSheetDialogFragment() {

    private lateinit var binding: SelectionDialogBinding

    private lateinit var adapter: SelectionListAdapter

    private var footerBinding: SelectionFooterBinding? = null

    private val viewModel: SelectionViewModel by viewModels()

    private var resultCallback: (() -> Unit)? = null

    private var confirmCallback: ((List<IdName>) -> Unit)? = null

    private var cancelCallback: ((List<IdName>) -> Unit)? = null

    private var placeholder: (List<IdName>, Boolean) -> Unit = { _, _ -> }

    private lateinit var initSelectedItems: Array<IdName>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.notificationsState.value = requireArguments().getBoolean(
            "single_selection"
        )

        // This is an unchecked cast. Both "selected_items" and "items" must be stored as
        // Array<IdName>, or it throws ClassCastException.
        initSelectedItems = requireArguments().getSerializable("selected_items") as Array<IdName>

        // The selection state starts as a mutable copy, so the initial array stays unchanged.
        viewModel.selectableItemsState.value = initSelectedItems.toMutableList()

        viewModel.selectionSummaryState.value = requireArguments().getBoolean(
            "min_one_selected"
        )

        val isSavingActive = requireArguments().getBoolean("is_saving_active")
        viewModel.viewModelScope.launch {
            viewModel.emitBoolean(isSavingActive)
        }

        adapter = SelectionListAdapter(viewModel)
        adapter.submitList(
            (requireArguments().getSerializable("items") as Array<IdName>).toList()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = SelectionDialogBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            // With the view lifecycle, bound LiveData stops updating once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = (this@SelectionBottomSheetDialog).viewModel
            title = requireArguments().getString("title")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter

        viewModel.selectionSummary.observe(viewLifecycleOwner) {
            updateConfirmButton(it)
        }

        // The fragment scope outlives the view, so this collection lasts until the fragment is
        // destroyed. Each onViewCreated starts another collector.
        lifecycleScope.launch {
            // Emissions are dropped while confirmCallback is null.
            viewModel.selectedItems.collect { items ->
                confirmCallback?.invoke(items)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // The superclass builds a BottomSheetDialog, which this cast relies on.
            val bottomSheetDialog = it as BottomSheetDialog
            it.setOnShowListener {
                // Expanding on show makes the whole list visible without dragging.
                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * With no footer binding, only multiSelectEnabled is reset. The snackbar appears only when a
     * footer exists and time is non-null.
     */
    fun updateConfirmButton(text: String, time: Int? = null) {
        viewModel.multiSelectEnabled = false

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

    companion object
}
