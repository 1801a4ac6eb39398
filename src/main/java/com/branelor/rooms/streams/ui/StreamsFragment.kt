/*
 * Fragment showing the paged stream of posts, backed by a StreamsViewModel shared with its
 * activity. Each paged list the view model produces goes through viewModel.submitPosts, comes back
 * out of submittedStreams and only then reaches the adapter. Tabs, the pull-to-refresh spinner and
 * the activity title also follow view-model state. In rooms-only mode an embedded prompt either
 * requests the notification permission or opens the app's notification settings, and each result
 * launcher hides the prompt once notifications are usable. Both launchers are fields because
 * registerForActivityResult must run before the fragment starts.
 */
package com.branelor.rooms.streams.ui

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.lifecycle.lifecycleScope

import androidx.activity.result.contract.ActivityResultContracts

import app.base.NavigationViewModel
import app.base.collectWhenStarted as collectWhileStarted
import app.base.areAllNotificationChannelsEnabled as hasNotificationsEnabled

import com.branelor.wmrhsd.R

import mathutils.EventObserver

import databinding.StreamsFragmentBinding

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import streams.StreamsAdapter

import ui.TabSelectedListener

@AndroidEntryPoint
class StreamsFragment : Hilt_StreamsFragment<StreamsFragmentBinding>() {

    companion object {
        const val DEFAULT_ORIENTATION = 0
    }

    private lateinit var adapter: StreamsAdapter

    /**
     * Scoped to the activity, so this fragment shares one StreamsViewModel with its activity, and
     * the tab, list and translation state outlive a recreated view.
     */
    private val viewModelDelegate: Lazy<StreamsViewModel> = viewModels(
        ownerProducer = { requireActivity() },
    )

    private val viewModel: StreamsViewModel
        get() = viewModelDelegate.value

    override fun getViewModel(): NavigationViewModel = viewModel

    /**
     * Hides the prompt only when the permission is granted; a denial leaves it on screen so it can
     * be tried again or dismissed.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                binding.notificationsEmbeddedDialog.visibility = View.GONE
            }
        }

    /**
     * The result code is ignored; on return it re-checks the notification state itself and hides
     * the prompt only if that check now passes.
     */
    private val settingsResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (NotificationManagerCompat.from(requireActivity()).hasNotificationsEnabled()) {
                binding.notificationsEmbeddedDialog.visibility = View.GONE
            }
        }

    override fun getLayoutResId(): Int = R.layout.streams_fragment

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun bindViews() {
        binding.swipeRefreshContainer.announceForAccessibility(getString(R.string.title_stream_fragment))

        adapter = StreamsAdapter(viewModel)
        binding.rvStreams.adapter = adapter
        // Lets RecyclerView skip measuring itself again when adapter contents change.
        binding.rvStreams.setHasFixedSize(true)
        binding.rvStreams.addItemDecoration(
            DividerItemDecoration(requireContext(), RecyclerView.VERTICAL),
        )

        // Each new list is passed with NO_POSITION, which on the first tab can reset the unread
        // count. The adapter does not get it here; it arrives through submittedStreams below.
        viewModel.displayStreams.observe(viewLifecycleOwner) { streams ->
            viewModel.submitPosts(streams, RecyclerView.NO_POSITION)
        }

        // The spinner is on from resetStreams until displayStreams delivers the next list.
        viewModel.refreshingState.collectWhileStarted(viewLifecycleOwner) {
            binding.swipeRefreshContainer.isRefreshing = it
        }

        // Select the tab of the current filter
        binding.tabLayout.getTabAt(viewModel.currentTabIndex)?.select()

        // Added after the restoring select above, so that select is not delivered to this
        // listener.
        binding.tabLayout.addOnTabSelectedListener(
            TabSelectedListener(4, this@StreamsFragment),
        )

        if (viewModel.roomsOnly) {
            binding.notificationsEmbeddedDialog.apply {
                // Shown only while notifications are not enabled, so it is recomputed each time
                // the view is bound.
                setVisibility(
                    if (!NotificationManagerCompat.from(requireActivity()).hasNotificationsEnabled()) View.VISIBLE else View.GONE,
                )

                if (visibility == View.VISIBLE) {
                    setSmallDialog(
                        viewModel.appRepository.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS),
                    )
                }
                setOnAcceptClickListener {
                    // When the rationale check is true, the prompt sends the user to the app's
                    // notification settings instead of asking for the permission again.
                    if (viewModel.appRepository.shouldShowRequestPermissionRationale(
                            Manifest.permission.POST_NOTIFICATIONS,
                        )
                    ) {
                        val intent = Intent().apply {
                            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            // Names this app as the one whose notification settings open.
                            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                        }

                        settingsResultLauncher.launch(intent)
                    } else {
                        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                setOnCancelClickListener {
                    // Hides it only for this view; the next bindViews shows it again while
                    // notifications stay off.
                    visibility = View.GONE
                }
            }
        }

        // Collection pauses below STARTED. Because the flow replays one list, a recreated view
        // gets the last submitted list at once.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.submittedStreams.collect { adapter.submitList(it) }
        }

        // The title is blank until headerTitle's first real name arrives.
        viewModel.headerTitle.collectWhileStarted(viewLifecycleOwner) {
            requireActivity().title = it
        }

        viewModel.resetStreamsState.observe(
            viewLifecycleOwner,
            EventObserver { viewModel.resetStreams() },
        )

        // The badge value itself is unused; any change clears the stream badge, but only while
        // this view is at least started.
        viewModel.badges.observe(viewLifecycleOwner) {
            viewModel.clearStreamBadge()
        }

        // Applies the viewModel binding now instead of on the next frame.
        binding.executePendingBindings()

        binding.setEnglishFlagIfNecessary()
    }

    // The translate icon is only shown for languages other than English
    private fun StreamsFragmentBinding.setEnglishFlagIfNecessary() {
        // Only the language part counts, so en-US and en-GB both give "en" and hide the icon,
        // while fr-FR gives "fr" and shows it.
        val language = Locale.getDefault().language
        binding.translateIcon.setVisibility(
            if (language != "en") {
                View.VISIBLE
            } else {
                View.GONE
            },
        )
    }
}
