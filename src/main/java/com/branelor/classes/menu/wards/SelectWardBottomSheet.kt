/*
 * Shows the ward list in a bottom-sheet dialog that the user cannot dismiss with the back button
 * or an outside tap. The list comes from a view model shared with the host activity and is pushed
 * into a lazily built adapter whose callbacks get this sheet.
 */
package com.branelor.classes.menu.wards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import classesbinding.BottomSheetSelectWardBinding
import com.branelor.classes.menu.WardClassesViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import app.wards.ui.WardAdapter

@AndroidEntryPoint
class SelectWardBottomSheet : Hilt_SelectWardBottomSheet() {

    companion object {
        @JvmField
        val launcher = app.chat.ViewHelper(17)
    }

    /** Gets the ward picked in the sheet (set by the sheet's launcher). */
    var onSelectWardListener: (ui.model.WardUi) -> Unit = {}

    /**
     * Scoped to the activity, so the sheet shares ward state with the activity and its other
     * screens.
     */
    private val viewModel by activityViewModels<WardClassesViewModel>()

    private lateinit var binding: BottomSheetSelectWardBinding

    val wardAdapter by lazy {
        WardAdapter(app.wards.ui.WardSelectionCallbacks(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog exists, which setStyle requires for the theme overlay to apply.
        setStyle(
            STYLE_NORMAL,
            R.style.ThemeOverlay_Branelor_BottomSheetDialog_Menu
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetSelectWardBinding.inflate(
            inflater, container, false
        )
        binding.rvWards.adapter = wardAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvWards.adapter = wardAdapter
        // The sheet has to be closed through a ward selection
        dialog?.setCancelable(false)
        // Observed only while the view lives; each emitted list replaces the adapter's contents.
        viewModel.roomsState.observe(viewLifecycleOwner) {
            wardAdapter.submitList(it)
        }
    }
}
