/*
 * Turns values emitted by MainActivity's observed sources into UI, navigation and view-model
 * changes. The switchId fixed at construction picks how each value is read. invoke casts data to
 * the type its id expects and either acts on it directly or passes it to handleBoolean or
 * handleResource, which branch again on the same id. A value of the wrong type makes the cast
 * throw, so each instance must be attached to a source of the matching type. Most branches also
 * read view-model state such as the auth token, pending content and the rooms toggle at the moment
 * of emission.
 */
package app.main.tasks

import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import classes.ClassTab
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.wmrhsd.R
import databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.BooleanUtils
import mathutils.FlagValue
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import organization.Category
import organization.CategoryItem
import organization.SectionType
import sectionmenu.ClassSectionMenu
import ui.showMessage
import java.util.Locale

/**
 * One instance serves one switchId for its whole life, and the same id selects the branch in
 * invoke and again in the helper, so the ids handled in both places must agree.
 */
class MainActivityObserver(
    private val activity: MainActivity,
    private val switchId: Int,
) : (Any?) -> Unit {

    /**
     * Only ids 0, 8, 10, 11 and 12 have branches here; any other id does nothing. Ids 0, 8 and 12
     * force-unwrap b1 and throw on null, id 10 does nothing on null, and id 11 treats null as
     * false.
     */
    fun handleBoolean(
        b1: Boolean?,
    ) {
        when (switchId) {
            // Any non-null value starts this launch decision; whether it is true or false is not
            // checked.
            10 -> {
                if (b1 != null) {
                    val model = activity.getMainViewModel()
                    // Extras missing from the launching intent are passed as 0L and empty strings.
                    model.setPendingNotification(
                        activity.intent.getLongExtra("open_notifications_section", 0L),
                        activity.intent.getStringExtra("content") ?: "",
                        activity.intent.getStringExtra("content_type") ?: "",
                    )
                    val viewModel = activity.getMainViewModel()
                    // Apply the app's chosen locale, falling back to the device locale
                    val language = AppCompatDelegate.getApplicationLocales().get(0)?.language
                        ?: Locale.getDefault().language
                    // The store and the cache both receive the same language, so they stay in
                    // step.
                    viewModel.organizationRepository.languageStore.language = language
                    viewModel.organizationRepository.languageCache.language = language
                    // The decision has four outcomes. Default mode with no pending content
                    // completes the launch first and then marks it ready. The two rooms-toggle
                    // cases below return early. Any other state marks the launch ready and then
                    // completes it.
                    if (viewModel.isDefaultMode.value &&
                        viewModel.pendingContent.isEmpty() &&
                        viewModel.pendingContentType.isEmpty()
                    ) {
                        viewModel.completeLaunch()
                        viewModel.setLaunchReady(true)
                    } else {
                        // Rooms toggle on and auth token true: full pending content is submitted,
                        // otherwise queued actions are flushed. The launch then completes without
                        // changing readiness, and the early return skips the fallback below.
                        if (viewModel.canToggleRoomsFlow.value &&
                            BooleanUtils.isTrue(viewModel.authTokenState.value?.data())
                        ) {
                            if (BooleanUtils.hasText(viewModel.pendingContent) &&
                                BooleanUtils.hasText(viewModel.pendingContentType)
                            ) {
                                viewModel.submitCurrentContent()
                            } else {
                                val manager = viewModel.pendingActionsManager
                                // The flush is started only when the queue is non-empty, and it
                                // runs in the manager's own scope, so this handler does not wait
                                // for it.
                                if (manager.pendingActions.value.isNotEmpty()) {
                                    manager.scope.launch {
                                        manager.flushPendingActions()
                                    }
                                }
                            }
                            viewModel.completeLaunch()
                            return
                        }
                        // Rooms toggle on but the token false or absent: the launch completes as
                        // not ready and the user is sent to section selection.
                        if (viewModel.canToggleRoomsFlow.value &&
                            !BooleanUtils.isTrue(viewModel.authTokenState.value?.data())
                        ) {
                            viewModel.completeLaunch()
                            viewModel.setLaunchReady(false)
                            viewModel.sectionSelector.select()
                            return
                        }
                        // Reached when neither rooms case applies, for example with the rooms
                        // toggle off and default mode off or content pending.
                        viewModel.setLaunchReady(true)
                        viewModel.completeLaunch()
                    }
                }
            }
            // True removes the label's start constraint and ties its end to the bottom bar's end
            // with a 46-pixel margin. False reads the label and leaves the layout as it is.
            8 -> {
                if (b1!!) {
                    with(
                        ConstraintSet().apply {
                            clone(MainActivity.getBinding(activity).bottomBar)
                            clear(
                                (activity.getBinding() as ActivityMainBinding).bottomBarLabel.id,
                                ConstraintSet.START,
                            )
                            connect(
                                (activity.getBinding() as ActivityMainBinding).bottomBarLabel.id,
                                ConstraintSet.END,
                                (activity.getBinding() as ActivityMainBinding).bottomBar.id,
                                ConstraintSet.END,
                                46,
                            )
                        },
                    ) {
                        applyTo((activity.getBinding() as ActivityMainBinding).bottomBar)
                    }
                } else {
                    MainActivity.getBinding(activity).bottomBarLabel
                }
            }
            // True queues navigation and auth handling with post on the overlay, so they run on
            // the UI thread after the current message finishes. False hides the overlay and its
            // background.
            0 -> {
                if (b1!!) {
                    MainActivity.getBinding(activity).overlayView.post {
                        MainActivity.navigate(activity)
                        MainActivity.handleAuthState(activity)
                    }
                } else {
                    MainActivity.getBinding(activity).overlayView.apply {
                        visibility = View.GONE
                    }
                    (activity.getBinding() as ActivityMainBinding).overlayBackground.apply {
                        visibility = View.GONE
                    }
                }
            }
            // Search visibility simply mirrors the emitted flag.
            12 -> {
                if (b1!!) {
                    activity.getMainViewModel().mutableSearchVisible.value = true
                } else {
                    activity.getMainViewModel().mutableSearchVisible.value = false
                }
            }
            // The badge is visible only for true; false and null both hide it.
            11 -> {
                MainActivity.getBinding(activity).velvoRioBadgeView.apply {
                    visibility = if (b1 == true)
                        View.VISIBLE else
                        View.GONE
                }
            }
        }
    }

    /**
     * Only ids 5 and 6 react; any other id ignores the result.
     */
    fun handleResource(
        m_: Result<*>,
    ) {
        when (switchId) {
            // A success moves to the terms-of-use destination, and an AuthResultFailure with code
            // -1 calls p() on the nav controller. Loading and other failures do nothing.
            6 -> {
                if (m_ is ResourceSuccess<*>) {
                    activity.navController.l(R.id.termsOfUseFragment, null, null, null)
                } else if (m_ is AuthResultFailure<*> && m_.code == -1) {
                    activity.navController.p()
                }
            }
            5 -> {
                // The when computes the bar's visibility, but its success branch first runs
                // navigation side effects.
                MainActivity.getBinding(activity).bottomBar.apply {
                    visibility = when {
                        (m_ is ResourceSuccess<*>) -> {
                            // The first matching case wins: a non-empty draft with the
                            // navigate-home flag; then any content, which is submitted; then the
                            // rooms toggle; then the navigate-home flag alone. If nothing matches,
                            // no navigation happens, but badges still load and the bar is still
                            // shown.
                            when {
                                !activity.getMainViewModel().isDraftEmpty() && BooleanUtils.isTrue(
                                    activity.getMainViewModel().shouldNavigateHome.value,
                                ) -> {
                                    MainActivity.navigate(activity)
                                    MainActivity.handleAuthState(activity)
                                }
                                activity.getMainViewModel().hasContent() -> activity.getMainViewModel()
                                    .submitCurrentContent()
                                // Once the rooms toggle is on, the last home-flag case is never
                                // reached. Combined state true opens the rooms view and submits
                                // content; otherwise only the home flag can trigger navigation.
                                activity.getMainViewModel().canToggleRoomsFlow.value -> {
                                    if (BooleanUtils.isTrue(
                                            activity.getMainViewModel().combinedState.value,
                                        )
                                    ) {
                                        MainActivity.navigate(activity)
                                        activity.getMainViewModel().setRoomsView(true)
                                        activity.getSharedMenuViewModel().isRoomsSelected.value = true
                                        activity.getMainViewModel().submitCurrentContent()
                                    } else {
                                        if (BooleanUtils.isTrue(
                                                activity.getMainViewModel().shouldNavigateHome.value,
                                            )
                                        ) {
                                            MainActivity.navigate(activity)
                                            MainActivity.handleAuthState(activity)
                                        }
                                    }
                                }
                                BooleanUtils.isTrue(
                                    activity.getMainViewModel().shouldNavigateHome.value,
                                ) -> {
                                    MainActivity.navigate(activity)
                                    MainActivity.handleAuthState(activity)
                                }
                            }
                            // Badges reload on the IO dispatcher after every success, whichever
                            // navigation case ran.
                            activity.lifecycleScope.launch(Dispatchers.IO) {
                                activity.badgesNotifier.loadBadges()
                            }
                            View.VISIBLE
                        }
                        // The bar is hidden while the result is loading.
                        m_ is LoadingState -> View.GONE
                        else -> {
                            // Badges are cleared on every non-success, non-loading result. Only
                            // code -1 sends the user to login, and in that case the bar is hidden
                            // when combined state is true.
                            activity.badgesNotifier.clearBadges()
                            if (m_ is AuthResultFailure<*> && m_.code == -1) {
                                MainActivity.onSectionSelected(activity, ClassTab.LOGIN)
                                if (BooleanUtils.isTrue(
                                        activity.getMainViewModel().combinedState.value,
                                    )
                                ) View.GONE else View.VISIBLE
                            } else {
                                View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids 0, 5, 6, 8, 10, 11 and 12 delegate to the helpers. Any id not listed casts data to
     * NavOptionsBuilder.
     */
    override fun invoke(
        data: Any?,
    ) {
        when (switchId) {
            // The flag is written to the view model and to the shared menu before any branching,
            // so both hold it whatever path follows.
            9 -> {
                val b1 = (data as Boolean)
                activity.getMainViewModel().setRoomsView(b1)
                activity.getSharedMenuViewModel().isRoomsSelected.value = b1
                // With the flag true, the token decides the path. A true token with content
                // submits the content. A true token without content clears a leftover submit
                // result or else navigates. Any other token goes to login.
                if (b1) {
                    if (BooleanUtils.isTrue(activity.getMainViewModel().authTokenState.value?.data()) &&
                        this@MainActivityObserver.activity.getMainViewModel().hasContent()
                    ) {
                        this@MainActivityObserver.activity.getMainViewModel().submitCurrentContent()
                    } else if (BooleanUtils.isTrue(activity.getMainViewModel().authTokenState.value?.data()) &&
                        !this@MainActivityObserver.activity.getMainViewModel().hasContent()
                    ) {
                        // An existing submit result is set to null instead of navigating, so
                        // navigation happens only when none is held.
                        if (activity.getMainViewModel().submitResult.value != null) {
                            this@MainActivityObserver.activity.getMainViewModel().mutableSubmitResult.value =
                                null
                        } else {
                            MainActivity.navigate(this@MainActivityObserver.activity)
                            MainActivity.handleAuthState(this@MainActivityObserver.activity)
                        }
                        timber.log.Timber.d("Is Logged IN: Branelor Switch")
                    } else if (!BooleanUtils.isTrue(activity.getMainViewModel().authTokenState.value?.data())) {
                        this@MainActivityObserver.activity.isNavigationReady = true
                        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU);
                        // a null launcher makes no request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            this@MainActivityObserver.activity.permissionLauncher
                                ?.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                        }
                        MainActivity.onSectionSelected(
                            this@MainActivityObserver.activity,
                            ClassTab.LOGIN,
                        )
                    }
                } else {
                    this@MainActivityObserver.activity.isNavigationReady = false
                    with(activity.getMainViewModel().organizationRepository) {
                        // A positive id means a school is chosen; section -1 is selected first,
                        // and then that same school is selected again.
                        if (currentSchool.value.id > 0) {
                            selectSection(-1L)
                            selectSchool(currentSchool.value.id)
                        }
                    }
                    // A drawer item already chosen decides the section; otherwise the current
                    // destination of the media graph does.
                    val selectedItem = activity.getMainViewModel().selectedDrawerItem.value?.content
                    if (selectedItem != null) {
                        this@MainActivityObserver.activity.onDrawerItemSelected(selectedItem.type)
                    } else {
                        // The media graph is set only when h().F differs from its id, so a graph
                        // already in place is not reset.
                        if (activity.navController.h().F != R.navigation.media_navigation_graph) {
                            activity.navController.w(R.navigation.media_navigation_graph)
                        }
                        // Home and empty both map to HOME and combined feed maps to COMBINED_FEED.
                        // Any other destination, or a null f(), selects nothing.
                        activity.navController.f()?.apply {
                            when (F) {
                                R.id.homeFragment -> this@MainActivityObserver.activity.onDrawerItemSelected(
                                    SectionType.HOME,
                                )
                                R.id.emptyFragment -> {
                                    this@MainActivityObserver.activity.onDrawerItemSelected(
                                        SectionType.HOME,
                                    )
                                }
                                R.id.combinedFeedFragment -> this@MainActivityObserver.activity.onDrawerItemSelected(
                                    SectionType.COMBINED_FEED,
                                )
                            }
                        }
                    }
                }
            }
            3 -> {

                (data as ClassSectionMenu).let {
                    // The menu's tab is used only when the token is a ResourceSuccess holding
                    // true; otherwise, or when tab is null, LOGIN is selected.
                    MainActivity.onSectionSelected(
                        this@MainActivityObserver.activity,
                        (
                            if (BooleanUtils.isTrue(
                                    (activity.getMainViewModel().authTokenState.value as? ResourceSuccess<Boolean>)?.data(),
                                )
                            ) it.tab else null
                        ) ?: ClassTab.LOGIN,
                    )
                }
            }
            7 -> {
                (data as Category).let {
                    MainActivity.getBinding(this@MainActivityObserver.activity).organizationHeader.setOrganizationAlias(it.alias)
                }
            }
            // Each emission shows a new bottom sheet, tagged with its class's simple name; the
            // array's contents are not read.
            4 -> {
                (data as Array<Category>).also {
                    QuateVelBottomSheetDialog().show(
                        this@MainActivityObserver.activity.supportFragmentManager,
                        QuateVelBottomSheetDialog::class.simpleName,
                    )
                }
            }
            1 -> {
                // This cast smart-casts data to Int for the showMessage call below.
                data as Int
                MainActivity.getBinding(activity).root.showMessage(data, true)
            }
            // The drawer item's type is passed on as the section to open.
            2 -> (data as FlagValue<CategoryItem>).content.let {
                this@MainActivityObserver.activity.onDrawerItemSelected(
                    it.type,
                )
            }
            // A value that is not a Result throws at this cast, before handleResource runs.
            5 -> {
                handleResource(
                    data as Result<*>,
                )
            }
            6 -> {
                handleResource(
                    data as Result<*>,
                )
            }
            // The cast accepts null, but ids 0, 8 and 12 then throw at b1!! inside handleBoolean.
            0 -> {
                handleBoolean(
                    data as Boolean?,
                )
            }
            8 -> {
                handleBoolean(
                    data as Boolean?,
                )
            }
            11 -> {
                handleBoolean(
                    data as Boolean?,
                )
            }
            12 -> {
                handleBoolean(
                    data as Boolean?,
                )
            }
            10 -> {
                handleBoolean(
                    data as Boolean?,
                )
            }
            else -> {
                // For any other id, launchSingleTop is cleared first, then popUpTo() receives the id
                // of the current graph's start destination together with b3.a0_2.L.
                data as androidx.navigation.NavOptionsBuilder
                data.launchSingleTop = false
                data.popUpTo(
                    androidx.navigation.NavGraph.findStartDestination(activity.navController.graph).id,
                    b3.a0_2.L,
                )
            }
        }
    }
}
