/*
 * Shows the schools menu as a full-screen bottom sheet with two lists: my schools and all schools.
 * It shares QuateVelViewModel with its activity. onCreate builds both adapters, and onCreateView
 * attaches them to the inflated binding. onViewCreated then wires the clicks and observers, shows
 * a one-time instruction dialog, and expands the sheet. The view model's subscribeVisible flag
 * decides which list is visible and whether the subscribe animation may start; the animation is
 * cancelled in onStop.
 */
package com.branelor.app.main.menu.schools.di

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.branelor.core.ui.InstructionDialog
import app.ui.listeners.SchoolsAdapter
import app.ui.listeners.SubscribeAdapter
import com.branelor.app.main.menu.schools.QuateVelViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import databinding.SchoolsMenuBottomSheetDialogBinding
import mathutils.isTrue
import quatevel.QuateVelObserver

@AndroidEntryPoint
class QuateVelBottomSheetDialog : Hilt_QuateVelBottomSheetDialog() {

    /**
     * The view model is scoped to the activity, so its flag and choices outlive this sheet being
     * dismissed and opened again.
     */
    val viewModel: QuateVelViewModel by activityViewModels()

    lateinit var adapter: SchoolsAdapter

    lateinit var adapterSubscribe: SubscribeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Branelor_BottomSheetDialog)
        // The adapters are built in onCreate rather than onCreateView. That way they outlive view
        // recreation and already exist when the binding attaches them.
        adapter = SchoolsAdapter(
            viewModel,
            this
        )
        adapterSubscribe = SubscribeAdapter(viewModel)
    }

    lateinit var bottomSheetBinding: SchoolsMenuBottomSheetDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bottomSheetBinding = SchoolsMenuBottomSheetDialogBinding.inflate(layoutInflater, container, false)
        bottomSheetBinding.rvSchools.adapter = adapter
        bottomSheetBinding.rvSubscribe.adapter = adapterSubscribe
        bottomSheetBinding.setDialog(this)
        return bottomSheetBinding.root
    }

    /**
     * Every use goes through ?., so while this is null, starting and cancelling do nothing.
     */
    var animator: ValueAnimator? = null

    override fun onStart() {
        super.onStart()
        // The animation check runs each time the sheet becomes visible, not only the first time.
        startSubscribeAnimation()
    }

    override fun getTheme(): Int {
        return R.style.ThemeOverlay_Branelor_BottomSheetDialog_Menu
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here keeps the animation from running while the sheet is hidden.
        animator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bottomSheetBinding.ibToolbarClose.setOnClickListener {
            dismiss()
        }
        // Shared by both list switches
        View.OnClickListener {
            // This toggles the flag. True becomes false; false or null becomes true.
            viewModel.subscribeVisible.value = viewModel.subscribeVisible.value != true
        }.let {
            bottomSheetBinding.layoutSeeMySchools.setOnClickListener(it)
            bottomSheetBinding.layoutSeeAllSchools.setOnClickListener(it)
        }
        bottomSheetBinding.layoutSelectSchools.setOnClickListener {
            // Tapping select stops the animation and switches to the my-schools list.
            animator?.cancel()
            viewModel.subscribeVisible.value = false
        }
        viewModel.menuMediator.observe(viewLifecycleOwner) {
            // The mediator emits a whole new mapper, so the entire list is redrawn rather than
            // single rows.
            adapter.notifyDataSetChanged()
        }
        viewModel.schools.observe(viewLifecycleOwner) {
            adapterSubscribe.notifyDataSetChanged()
        }
        // Both lists sorted by the service's position, then by name: my schools (on the menu) and all.
        viewModel.schools.observe(viewLifecycleOwner) { all ->
            QuateVelObserver(this, 0).invoke(all.filter { it.isActive })
            QuateVelObserver(this, 1).invoke(all)
        }

        // The key defaults to false, so the first opening shows the dialog. It turns true only
        // when InstructionDialog invokes the callback, and until then every opening shows the
        // dialog again.
        if (!viewModel.sharedPreferencesManager.preferences.getBoolean(
                "select_your_schools_seen",
                false
            )
        ) {
            // Shown once the sheet's own transaction is done (the dialog is added at once).
            view.post {
                // Both labels are read as their current StateFlow values when the dialog opens.
                InstructionDialog.show(
                    parentFragmentManager,
                    viewModel.selectYourSchoolsLabel.value,
                    viewModel.customizeMenuLabel.value,
                    {
                        viewModel.sharedPreferencesManager.preferences.edit()
                            .putBoolean("select_your_schools_seen", true)
                            .apply()
                    })
            }
        }
        // LiveData delivers the current value on the first observe, so visibility is set at once.
        // The animation check also runs again on each switch.
        viewModel.subscribeVisible.observe(viewLifecycleOwner) {
            startSubscribeAnimation()
            // The subscribe list (all schools) or the school list (my schools) is shown.
            bottomSheetBinding.subscribeElements.visibility = if (it == true) View.VISIBLE else View.GONE
            bottomSheetBinding.schoolElements.visibility = if (it == true) View.GONE else View.VISIBLE
        }

        // Both dimensions are set to MATCH_PARENT, so the dialog window fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The behavior comes from the parent of this fragment's root view, which is the sheet
        // container. Setting it to expanded opens the sheet fully instead of at its peek height.
        val sheetBehavior: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(requireView().parent as View)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.isDraggable = true
    }

    fun startSubscribeAnimation() {
        // The animation starts only while the tapped key is unset or false and isTrue holds for
        // the current subscribeVisible value.
        if (!viewModel.sharedPreferencesManager.preferences.getBoolean(
                "subscribe_to_schools_button_tapped",
                false
            ) && viewModel.subscribeVisible.value.isTrue()
        ) {
            animator?.start()
        }
    }
}
