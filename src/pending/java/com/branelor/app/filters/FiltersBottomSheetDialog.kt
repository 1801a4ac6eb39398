/*
 * Bottom sheet that shows one chip per IdName from the "filters" argument, pre-checks the chip for
 * "selected_filter_id", and sends the checked filter to FiltersViewModel. Chip index i in
 * filterGroup always stands for filters[i], and both the check listener and the pre-check rely on
 * that order. When viewModel.onItemClick emits, the item goes to filterListener and the sheet
 * dismisses itself. Each resultCount change calls filterCallback. Both arguments must be set
 * before the view is created.
 */
package com.branelor.app.filters

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import callbacks.AcceptAction
import callbacks.ItemClickHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialog.BottomSheetShowListener
import filterdialog.FiltersViewModel
import filtersbinding.FiltersDialogBinding
import filtersbinding.FiltersDialogItemBinding
import models.IdName
import utils.isValid

class FiltersBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    val viewModel by viewModels<FiltersViewModel>()

    lateinit var binding: FiltersDialogBinding
    var filterListener: ItemClickHandler? = null
    var filterCallback: AcceptAction? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        binding = FiltersDialogBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if no arguments were set, and the cast expects an IdName array
        // stored under "filters".
        val filters = requireArguments().getSerializable("filters") as Array<IdName>
        val layoutInflater = LayoutInflater.from(requireContext())
        for (item in filters) {
            // The chip is inflated unattached and then added in loop order, so its child index
            // matches its filter's index.
            val chip = FiltersDialogItemBinding.inflate(layoutInflater, binding.filterGroup, false)
            chip.name = item.name
            binding.filterGroup.addView(chip.root)
        }
        // Picks the first filter, in array order, whose chip is checked. For example, if chips 0
        // and 2 are checked, only filters[0] reaches filterClicked.
        binding.filterGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            for (i in filters.indices) {
                val current = filters[i]
                val chip = binding.filterGroup.getChildAt(i)
                if (checkedIds.contains(chip?.id).not()) continue
                viewModel.filterClicked(current)
                break
            }
        }
        // Pre-check the chip of the previously selected filter
        val selectedId = requireArguments().getLong("selected_filter_id")
        // This runs after the listener is attached, so checking the chip here also goes through
        // the listener above.
        if (selectedId.isValid()) {
            for (i in filters.indices) if (filters[i].id == selectedId) {
                binding.filterGroup.getChildAt(i)?.let {
                    binding.filterGroup.check(it.id)
                }
                break
            }
        }

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.onItemClick.observe(viewLifecycleOwner) { item ->
            filterListener?.onItemClick(item)
            dismiss()
        }

        viewModel.resultCount.observe(viewLifecycleOwner, Observer {
            filterCallback?.execute()
        })
    }

    /**
     * The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog, and the show
     * listener is set before the dialog is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.setOnShowListener(BottomSheetShowListener(dialog as BottomSheetDialog, this))
        }
    }
}
