/*
 * Renders the class-section menu: a ward selector, a class dropdown and a feature list, each a
 * RecyclerView whose adapter holds VelvoRioViewModel so taps go back to it. onViewCreated sets the
 * title, attaches the adapters and then starts one coroutine per state stream in the view's
 * lifecycle scope, so all of them stop with the view. The view model's eventChannel drives the
 * dropdown through updateClassSelector, and its navigationChannel closes the menu and opens the
 * chosen tab on the main screen.
 */
package com.branelor.classsectionmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import velvorio.ClassFeatureAdapter
import velvorio.VelvoRioClassAdapter
import velvorio.VelvoRioClickListener
import velvorio.WardsAdapter
import velvorio.ObserveBadgeLambda
import velvorio.ObserveFilterLambda
import velvorio.ObserveRoomsLambda
import velvorio.ObserveSelectedLambda
import velvorio.ObserveWardListLambda
import velvorio.observeProfile
import velvorio.observeSelected
import androidx.navigation.fragment.findNavController
import roomsmenubinding.FragmentVelvoRioBinding
import app.main.tasks.RoomsSectionsMapper
import app.main.tasks.toSectionItems
import com.branelor.app.main.activity.MainActivity

@AndroidEntryPoint
class VelvoRioFragment : Hilt_VelvoRioFragment() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    lateinit var binding: FragmentVelvoRioBinding

    /**
     * Scoped to this fragment, so the state lives while the fragment exists, even when its view is
     * recreated.
     */
    val viewModel: VelvoRioViewModel by viewModels()
    /**
     * The adapters are built once per fragment and reused by each new view.
     */
    internal val wardsAdapter: WardsAdapter by lazy { WardsAdapter(viewModel) }
    val classAdapter: VelvoRioClassAdapter by lazy { VelvoRioClassAdapter(viewModel) }
    val featureAdapter: ClassFeatureAdapter by lazy { ClassFeatureAdapter(viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Consumes the system back press while the menu is shown
        requireActivity().onBackPressedDispatcher.addCallback(this) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentVelvoRioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read synchronously, so the title is set before any collector runs.
        binding.tvVelvoRioSelectClassDropdownTitle.text = viewModel.classState.value.name
        registerAdapters()

        // Each of the menu's states is rendered by its own collector, for as long as the view lives.
        with(viewLifecycleOwner.lifecycleScope) {
            launch { observeProfile(this@VelvoRioFragment) }
            launch { ObserveBadgeLambda(this@VelvoRioFragment).run() }
            launch { ObserveFilterLambda(this@VelvoRioFragment).run() }
            launch { ObserveRoomsLambda(this@VelvoRioFragment).run() }
            launch { observeSelected(this@VelvoRioFragment) }
            launch { ObserveSelectedLambda(this@VelvoRioFragment).run() }
            launch { ObserveWardListLambda(this@VelvoRioFragment).run() }
            // eventChannel has no replay, so a toggle emitted while no view is collecting is
            // dropped.
            launch { viewModel.eventChannel.collect { updateClassSelector(it) } }
            launch {
                viewModel.navigationChannel.collect {
                    // The menu closes first. Then the selected tab is mapped to a section item,
                    // which is opened only if the mapping yields one and the host is MainActivity.
                    findNavController().popBackStack()
                    // The class's selected tab (a feature tapped, or the one open) shows on the main screen.
                    RoomsSectionsMapper().toSectionItems(listOf(viewModel.classesRepository.selectedTab))
                        .firstOrNull()?.let { (activity as? MainActivity)?.mainViewModel?.openTab(it) }
                }
            }
        }

        // One listener instance serves both the title and the arrow, so tapping either one acts
        // the same.
        val dropdownClickListener = VelvoRioClickListener(this, 0)
        binding.tvVelvoRioSelectClassDropdownTitle.setOnClickListener(dropdownClickListener)
        binding.cbVelvoRioSelectClassDropdownIcon.setOnClickListener(dropdownClickListener)
        binding.btnClassSettings.setOnClickListener(VelvoRioClickListener(this, 2))
        binding.fabCloseVelvoRio.setOnClickListener(VelvoRioClickListener(this, 1))
    }


    /**
     * Runs on every onViewCreated, since each new view has new RecyclerViews with no adapter.
     */
    private fun registerAdapters() {
        binding.rvVelvoRioClassFeatureSelector.adapter = featureAdapter
        binding.rvVelvoRioClassSelector.adapter = classAdapter
        binding.rvVelvoRioWardsSelector.adapter = wardsAdapter
    }


    /** Scrolls the class list to the selected class (an index below 0: none listed). */
    fun selectedStateCollector(): suspend (Int) -> Unit = { index ->
        if (index >= 0) binding.rvVelvoRioClassSelector.scrollToPosition(index)
    }

    /**
     * True shows the list: the title reads the select_class string, the arrow is checked, and the
     * divider and list are visible. False hides them and shows the selected class's name, falling
     * back to select_class when that name is empty.
     */
    fun updateClassSelector(collapseClassSelectDropDown: Boolean) {
        binding.tvVelvoRioSelectClassDropdownTitle.text = if (collapseClassSelectDropDown) getString(
            R.string.select_class
        )
        else {
            if (!viewModel.classState.value.name.isEmpty()) viewModel.classState.value.name
            else getString(R.string.select_class)
        }
        binding.cbVelvoRioSelectClassDropdownIcon.isChecked = collapseClassSelectDropDown
        binding.vDivider3.isVisible = collapseClassSelectDropDown
        binding.rvVelvoRioClassSelector.isVisible = collapseClassSelectDropDown
    }
}
