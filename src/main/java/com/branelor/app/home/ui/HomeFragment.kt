/*
 * Home screen that binds HomeViewModel to its layout and reloads the home data for the selected
 * school when a new school id arrives or the user pulls to refresh. The refresh spinner is cleared
 * by observing the view model's switchedItems result. About one second after the views are set up,
 * onPermissionAccepted runs if areNotificationsEnabled returned false. The bell icon navigates to
 * the notifications screen.
 */
package com.branelor.app.home.ui

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.base.NavigationViewModel
import app.base.areNotificationsEnabled

import com.branelor.core.ui.SharedMenuViewModel

import com.branelor.wmrhsd.R

import dagger.hilt.android.AndroidEntryPoint

import databinding.HomeFragmentBinding

import homeui.ActionListener
import homeui.HomeViewModelFactory

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<HomeFragmentBinding>(), ActionListener {

    private val sharedMenuViewModel: SharedMenuViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by viewModels()

    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory

    override fun getLayoutResId(): Int = R.layout.home_fragment

    override fun getViewModel(): NavigationViewModel = homeViewModel

    override fun bindViewModel() {
        binding.viewModel = homeViewModel
    }

    override fun bindViews() {
        // Each school id this LiveData delivers starts a load, so no separate first-load call is
        // needed.
        homeViewModel.organizationState.observe(viewLifecycleOwner) {
            homeViewModel.getHomeData(it)
        }
        val isRejected = areNotificationsEnabled(NotificationManagerCompat.from(requireActivity()))
        // The delay runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
        // destroyed within that second.
        lifecycleScope.launch {
            if (!isRejected) {
                delay(1000)
                onPermissionAccepted(activityLauncher)
            }
        }
        // This observer is also what makes the switchMap in the view model run, so removing it
        // would stop getHomeData from loading anything.
        homeViewModel.switchedItems.observe(viewLifecycleOwner) {
            binding.srlHome.isRefreshing = false
        }

        binding.srlHome.setOnRefreshListener {
            // Does nothing while no school id has arrived yet.
            homeViewModel.organizationState.value?.let { homeViewModel.getHomeData(it) }
        }
        binding.flBellNotification.setOnClickListener {
            transitTo(HomeFragmentDirections.actionHomeFragmentToNotificationsFragment())
        }
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is created,
     * before it is started, which the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                onPermissionDenied()
            } else {
                onPermissionAccepted(activityLauncher)
            }
        }

    /**
     * The launched activity's result is not used.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
