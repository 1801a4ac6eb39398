/*
 * A bottom-sheet dialog that lists the ward's classes for picking. It shares WardClassesViewModel
 * with the host activity, observes classesState and submits each new list to a ClassMenuAdapter
 * whose row handler is bound to this sheet. The dialog is made non-cancelable, so back presses and
 * taps outside do not dismiss it.
 */
package com.branelor.classes.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.binding.ClassMenuAdapter
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.SelectClassBottomSheetBinding
import callbacks.ItemClickHandler
import app.chat.ViewHelper

@AndroidEntryPoint
class SelectClassBottomSheet : Hilt_SelectClassBottomSheet() {

    companion object {
        @JvmField
        val launcher = ViewHelper(16)
    }

    var itemClickHandler: ItemClickHandler? = null

    /** Gets the class picked in the sheet (set by the sheet's launcher). */
    var onSelectClassListener: (ui.model.ClassMenuUi) -> Unit = {}
    private lateinit var binding: SelectClassBottomSheetBinding

    private val viewModel by activityViewModels<WardClassesViewModel>()

    /**
     * Created lazily on first access, which comes in onCreateView when the adapter is attached to
     * the list.
     */
    val wardClassesAdapter: ClassMenuAdapter by lazy {
        ClassMenuAdapter(app.binding.SelectClassSheetLambda(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Branelor_BottomSheetDialog_Menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be set here before onViewCreated reads it, because a lateinit read
        // before assignment throws.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.bottom_sheet_select_class,
            container,
            false
        )
        binding.classesMenuRecyclerView.adapter = wardClassesAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.announceForAccessibility(getString(R.string.title_classes_menu_fragment))
        dialog?.setCancelable(false)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view registers again.
        viewModel.classesState.observe(
            viewLifecycleOwner,
            Observer { classes -> wardClassesAdapter.submitList(classes) }
        )
    }
}
