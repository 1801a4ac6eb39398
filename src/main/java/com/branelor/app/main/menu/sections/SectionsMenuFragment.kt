/*
 * Builds a menu screen with two lists, sections and organizations, each shown through its own
 * adapter. The organizations adapter also takes an activity-wide schools view model. bindViews
 * creates the adapters first. It then wires the arrow, cancel and show-more buttons to click
 * listeners and subscribes to four live data streams, passing this fragment and a distinct index
 * to each handler.
 */
package com.branelor.app.main.menu.sections

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ScreenObserver
import app.main.tasks.ObserverAdapter
import app.base.NavigationViewModel
import com.branelor.app.main.menu.schools.QuateVelViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.SectionsMenuFragmentBinding
import organization.OrganizationAdapter
import app.menu.sections.SectionsAdapter
import app.menu.sections.SectionsMenuClickListener
import app.menu.sections.SectionsMenuLambda

@AndroidEntryPoint
class SectionsMenuFragment : Hilt_SectionsMenuFragment<SectionsMenuFragmentBinding>() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var adapter: SectionsAdapter
    lateinit var organizationAdapter: OrganizationAdapter
    var isInitialized = false

    val sectionsViewModel: SectionsMenuViewModel by viewModels()
    /**
     * Kept as a field so the same activity-scoped delegate backs schoolsViewModel below, giving
     * every fragment of the host activity one shared instance.
     */
    val schoolsViewModelDelegate = activityViewModels<QuateVelViewModel>()
    private val schoolsViewModel: QuateVelViewModel by schoolsViewModelDelegate

    override fun bindViews() {
        // Must run first, because the next two lines read both lateinit adapters and would throw
        // if they were unset.
        initAdapters()
        binding.sectionsRecyclerView.adapter = adapter
        binding.organizationRecyclerView.adapter = organizationAdapter

        // Both scroll arrows share this one listener instance, built with index 0.
        val onClickListener = SectionsMenuClickListener(this, 0)

        binding.scrollArrowRight.setOnClickListener(onClickListener)
        binding.scrollArrowLeft.setOnClickListener(onClickListener)

        // Observing with viewLifecycleOwner ends these subscriptions when the fragment's view is
        // destroyed, not when the fragment itself is.
        sectionsViewModel.organizationsLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(0, SectionsMenuLambda(this, 0))
        )
        sectionsViewModel.mergedSections.observe(
            viewLifecycleOwner,
            ObserverAdapter(1, SectionsMenuLambda(this, 1))
        )
        schoolsViewModel.schools.observe(
            viewLifecycleOwner,
            ObserverAdapter(2, SectionsMenuLambda(this, 2))
        )
        sectionsViewModel.exposedSectionsState.observe(
            viewLifecycleOwner,
            ScreenObserver(3, this)
        )

        binding.cancelButton.setOnClickListener(SectionsMenuClickListener(this, 1))
        binding.showMoreButton.setOnClickListener(SectionsMenuClickListener(this, 2))
    }

    fun initAdapters() {
        adapter = SectionsAdapter(sectionsViewModel)
        organizationAdapter = OrganizationAdapter(sectionsViewModel, schoolsViewModel)
    }

    override fun getLayoutResId(): Int = R.layout.sections_menu_fragment
    override fun bindViewModel() {
        binding.viewModel = sectionsViewModel
    }

    override fun getViewModel(): NavigationViewModel = sectionsViewModel

}
