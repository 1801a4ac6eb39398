/*
 * Hosts the app's single navigation controller and turns MainActivityViewModel state into screen
 * changes. initViews sets the graph first, then registers observers whose values flow into
 * navigateTo, navigate, onSectionSelected and onDrawerItemSelected. navigateTo replaces the whole
 * back stack; navigate stacks a destination above the rooms graph. popBackStackIfNeeded removes
 * the overlay fragment tagged with the current title and resets title and drawer state; back,
 * resume, drawer and section paths all call it. navController is lateinit, so every navigation
 * method depends on initViews having run first.
 */
package com.branelor.app.main.activity

import app.badges.BadgesNotifier
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import app.main.tasks.ClickAction
import app.main.tasks.DestinationChangedListener
import app.main.tasks.OpenSelectWardAltCoroutine
import app.main.tasks.OpenSelectWardClassCoroutine
import app.main.tasks.UpdateBadgeCountCoroutine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mathutils.FlagValue
import app.main.tasks.ClassIdIdentity
import app.main.tasks.ClassIdKey
import app.main.tasks.ClassThreadIdentity
import app.main.tasks.collectNotificationsCoroutine
import app.main.tasks.SectionsMenuLauncher
import app.main.tasks.TabType
import com.branelor.core.ui.SharedMenuViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import app.sections.model.SectionType
import base.BackPressedHandler
import com.branelor.wmrhsd.databinding.ActivityMainBinding
import app.binding.SelectWardClassListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.EventObserver
import mathutils.isTrue
import mathutils.isValid
import app.base.collectWhenStarted
import app.base.showSnackbar
import app.manager.ManagerFunctions

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(), SelectWardClassListener {

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the empty callback means a grant or denial triggers nothing
     * here.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    val mainViewModel: MainActivityViewModel by viewModels()
    val sharedMenuViewModel: SharedMenuViewModel by viewModels()

    /**
     * These are the top-level section screens; with the secondary ids they decide where the
     * toolbar overflow menu is shown.
     */
    private val primaryFragmentIds: List<Int> = listOf(
        R.id.homeFragment,
        R.id.combinedFeedFragment,
        R.id.liveFeedFragment,
        R.id.newsFragment,
        R.id.eventsFragment,
        R.id.athleticsFragment,
        R.id.staffFragment,
        R.id.diningFragment,
        R.id.formsV2Fragment,
        R.id.formsFragment,
        R.id.notificationsFragment,
        R.id.pagesFragment,
        R.id.documentsFragment
    )

    private val secondaryFragmentIds: List<Int> = listOf(
        R.id.loginFragment,
        R.id.emptyFragment,
        R.id.classworkListFragment,
        R.id.messagesFragment,
        R.id.streams_fragment,
        R.id.classInfoFragment,
        R.id.behaviorFragment
    )

    /**
     * Primary ids followed by secondary ids, 20 entries in total; the destination listener checks
     * membership on every destination change.
     */
    val allFragmentIds: ArrayList<Int> = arrayListOf<Int>().apply {
        addAll(primaryFragmentIds)
        addAll(secondaryFragmentIds)
    }

    /**
     * Assigned in initViews; onBackPressed, onResume and the navigation helpers throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var navController: NavController

    private var initialized = false

    /** Set by the destination listener (false off the login screen); nothing reads it yet. */
    var isNavigationReady = false

    /**
     * The same Bundle instance is passed as the arguments of every navigateTo call.
     */
    private val pendingArguments: Bundle = Bundle()

    @Inject
    lateinit var badgesNotifier: BadgesNotifier

    @Inject
    lateinit var managerFunctions: ManagerFunctions

    override fun getLayoutResId(): Int = R.layout.main_activity

    override fun afterBindingSet() {
        binding.viewModel = mainViewModel
    }

    override fun initViews() {
        // Drops the window background so only the layout draws behind the content.
        window.setBackgroundDrawable(null)

        navController = findNavController(R.id.main_nav_host)
        // The graph must be set before the observers below are registered, since a LiveData
        // observer receives its current value as soon as this activity is started and may
        // navigate.
        navController.setGraph(R.navigation.media_navigation_graph)

        // Only a fresh start with no draft and no pending notification content opens the rooms
        // side here; pending content is opened instead by the authTokenState observer once signed
        // in.
        if (mainViewModel.isDraftEmpty() && !mainViewModel.hasContent()) {
            mainViewModel.viewModelScope.launch { navigate() }
        }

        binding.run {
            switchView.setSwitchChangedListener { isChecked ->
                if (isChecked) {
                    // Uses the selected section's id, or else the first loaded section's id;
                    // first() throws NoSuchElementException if sections is still empty.
                    val itemId = (mainViewModel.selectedSection.value?.id
                        ?: mainViewModel.sections.value.first().id).toLong()
                    onSectionSelected(TabType.fromId(itemId))
                } else {
                    onSectionSelected(TabType.LOGIN)
                }
            }
        }

        mainViewModel.roomSelection.observe(this) { isSelected ->
            if (isSelected) {
                popBackStackIfNeeded()
            }
        }

        mainViewModel.rooms.observe(this) { rooms ->
            if (rooms.size == 1) {
                // With exactly one room the title is cleared, which also changes the tag
                // popBackStackIfNeeded looks up.
                mainViewModel.setTitle("")
            }
        }

        lifecycleScope.launch { handleAuthState() }

        // The comparison with true maps a null refresh value to false.
        sharedMenuViewModel.refreshState.asLiveData().observe(this) { isRefreshing ->
            binding.mainSrl.isRefreshing = isRefreshing == true
        }

        // Only ids in allFragmentIds show the toolbar overflow menu. Every other destination hides
        // it.
        // The bottom bar, and the home action on the login screen (the first commit's listener).
        navController.addOnDestinationChangedListener(DestinationChangedListener(this))
        navController.addOnDestinationChangedListener { _, destination, _ ->
            // The rooms view (Materials list the class's drive, the Rooms switch shows on) and the
            // shared menu's selection take one value, as the first commit's MainActivityObserver kind 9
            // sets them: whether the rooms side (its graph) is open.
            val roomsShown = runCatching { navController.getBackStackEntry(R.id.rooms_navigation_graph) }.isSuccess
            mainViewModel.setRoomsView(roomsShown)
            sharedMenuViewModel.isRoomsSelected.value = roomsShown
            if (allFragmentIds.contains(destination.id)) {
                binding.toolbar.showOverflowMenu()
            } else {
                binding.toolbar.hideOverflowMenu()
            }
        }

        // launchWhenStarted suspends the refresh until the activity is at least STARTED.
        lifecycleScope.launchWhenStarted { mainViewModel.refreshBadges() }

        lifecycleScope.launch { collectNotificationsCoroutine() }

        // The ward-then-class picker (the first commit's R8 bodies): the home action or the reload
        // signal opens it on the ward step; a badge state with content opens it on the class step.
        // The ward step needs a signed-in user: signed out, the home action leaves the login form.
        mainViewModel.navigationEvents.filter { (mainViewModel.authTokenState.value?.data()).isTrue() }
            .onEach(OpenSelectWardAltCoroutine(this, null) as suspend (Any) -> Unit).launchIn(lifecycleScope)
        mainViewModel.badgeState.onEach(OpenSelectWardClassCoroutine(this, null) as suspend (FlagValue<Any?>) -> Unit).launchIn(lifecycleScope)

        mainViewModel.openVelvoRioEvent.observe(this) {
            openVelvoRio()
        }

        // navigateTo ignores an id equal to the current destination, so re-emitting the same value
        // does not rebuild the stack.
        mainViewModel.destination.observe(this) { destinationId ->
            navigateTo(destinationId)
        }

        mainViewModel.tabType.observe(this) { tabType ->
            onSectionSelected(tabType)
        }

        // Goes through navigate, so the rooms graph is opened (single top) before the event's
        // destination.
        mainViewModel.navigationEvent.observe(this, EventObserver { destinationId: Int ->
            navigate(destinationId)
        })

        mainViewModel.authTokenState.observe(this) { token ->
            handleAuthState()
            // Signed in with a notification's content pending: its screen opens (the launch step of
            // the first commit's MainActivityObserver).
            if (token.data().isTrue() && mainViewModel.hasContent()) mainViewModel.submitCurrentContent()
        }

        mainViewModel.closeFragmentEvent.observe(this) {
            popBackStackIfNeeded()
        }

        mainViewModel.sectionType.collectWhenStarted(this) { type ->
            onDrawerItemSelected(type)
        }

        // The notifier is released in onDestroy, so updates only reach it while this activity
        // lives.
        mainViewModel.badgeCount.collectWhenStarted(this) { count ->
            badgesNotifier.update(count)
        }
        // The count shows on the menu's badge.
        mainViewModel.badgeCount.onEach(UpdateBadgeCountCoroutine(this, null) as suspend (Int) -> Unit).launchIn(lifecycleScope)

        // invalidateAll makes the layout re-evaluate every binding expression against the view
        // model.
        mainViewModel.loading.observe(this) {
            binding.invalidateAll()
        }

        // selectedRoom has two collectors: this one refreshes the layout, the next forwards the
        // room to the shared menu.
        mainViewModel.selectedRoom.collectWhenStarted(this) {
            binding.invalidateAll()
        }

        mainViewModel.selectedRoom.collectWhenStarted(this) { room ->
            sharedMenuViewModel.setRoom(room)
        }

        // Sections are loaded asynchronously; the switch listener above reads them and needs at
        // least one.
        lifecycleScope.launch { mainViewModel.loadSections() }

        binding.fab.setOnClickListener {
            mainViewModel.handleAction(ClickAction.NEW)
        }
        // The toolbar's menu button opens the side menu, or closes it while it is open.
        binding.menuButton.setOnClickListener {
            // The same button toggles, deciding from the current drawerOpen value.
            mainViewModel.handleAction(if (mainViewModel.drawerOpen.value.isTrue()) ClickAction.CLOSE else ClickAction.OPEN)
        }

        mainViewModel.authUserState.observe(this) {
            handleAuthState()
        }

        // A null value is treated as not required.
        mainViewModel.loginRequired.observe(this) { required ->
            if (required == true) {
                onSectionSelected(TabType.LOGIN)
            }
        }

        mainViewModel.menuState.asLiveData().observe(this) {
            binding.invalidateAll()
        }

        // The toolbar's school name and the rooms switch follow the selected school.
        mainViewModel.showRoomsToggle.observe(this) {
            binding.invalidateAll()
        }
        mainViewModel.roomsViewState.observe(this) {
            binding.invalidateAll()
        }

        // Auth is re-checked at the start of each refresh.
        mainViewModel.refreshing.observe(this) { isRefreshing ->
            if (isRefreshing == true) {
                handleAuthState()
            }
        }

        // The side menu (the school's sections) opens over the navigation host while the menu is
        // open, and closes with it.
        mainViewModel.drawerOpen.observe(this) { open ->
            if (open == true) {
                // Launched in lifecycleScope, so the launcher's work is cancelled when the
                // activity is destroyed.
                lifecycleScope.launch { SectionsMenuLauncher(this@MainActivity).invoke(null) }
            } else {
                popBackStackIfNeeded()
            }
        }

        // A push notification's or deep link's screen, once its content is submitted.
        mainViewModel.submitResult.collectWhenStarted(this) { target ->
            target?.let { openTarget(it) }
        }
    }

    override fun setupListeners() {
        // Reads the launching intent's extras into the view model once listeners are set up.
        handleIntent()
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the notifier is let go while the activity is still
        // valid.
        badgesNotifier.release()
        super.onDestroy()
    }

    /**
     * Chooses one branch by the current destination and drawer state; only the fallback branch
     * consults the child fragment or redirects to a home section.
     */
    override fun onBackPressed() {
        val hostFragmentId = R.id.main_nav_host
        val navHostFragment = supportFragmentManager.findFragmentById(hostFragmentId)
        val childFragmentManager = navHostFragment?.childFragmentManager
        val childFragment = childFragmentManager?.fragments?.lastOrNull()

        when {
            navController.currentDestination?.id == R.id.termsOfUseFragment -> {
                // On the terms screen back posts a failure result with code -1 to the auth
                // repository instead of leaving the screen.
                mainViewModel.authRepository.mutableResult.value =
                    AuthResultFailure(data = true, code = -1)
            }

            navController.currentDestination?.id == R.id.loginFragment &&
                    mainViewModel.drawerOpen.value.isTrue() -> {
                super.onBackPressed()
            }

            (navController.currentDestination?.id == R.id.loginFragment ||
                    navController.currentDestination?.id == R.id.streams_fragment) &&
                    !mainViewModel.drawerOpen.value.isTrue() -> {
                // With nothing to close, back on login or streams with the drawer closed finishes
                // the activity.
                if (popBackStackIfNeeded().not()) finish()
            }

            else -> {
                // A child fragment that handles back itself (BackPressedHandler) can block this
                // branch by returning false from onBackPressed().
                if (!popBackStackIfNeeded() &&
                    (childFragment !is BackPressedHandler || childFragment.onBackPressed())
                ) {
                    // At the root of the stack outside home, combined feed and streams, back
                    // switches to a home section instead of exiting; e.g. root on newsFragment
                    // selects HOME or a feed section.
                    if (navController.previousBackStackEntry == null &&
                        navController.currentDestination?.id != R.id.homeFragment &&
                        navController.currentDestination?.id != R.id.combinedFeedFragment &&
                        navController.currentDestination?.id != R.id.streams_fragment
                    ) {

                        mainViewModel.organizationRepository.run {
                            if (selectedSchool.value.isHomeScreenEnabled) {
                                // first throws if the home screen is enabled but no section has
                                // type HOME.
                                selectSection(
                                    selectedSchool.value.sections.first { it.type == SectionType.HOME }
                                        .id
                                )
                            } else {
                                // E.g. sections NEWS(5), COMBINED_FEED(9) give 9; NEWS(5),
                                // EVENTS(7) give 5; an empty list makes first() throw.
                                val cardId = selectedSchool.value.sections
                                    .firstOrNull { it.type == SectionType.COMBINED_FEED }?.id
                                    ?: selectedSchool.value.sections.first().id
                                selectSection(cardId)
                            }
                        }
                    } else {
                        super.onBackPressed()
                    }
                }
            }
        }
    }

    override fun onResume() {
        // Only the first matching case runs: refreshing with setup complete while signed out opens
        // the menu; otherwise any screen outside the login graph closes it.
        when {
            mainViewModel.refreshing.value.isTrue() && mainViewModel.setupComplete.value.isTrue() &&
                    !(mainViewModel.authUserState.value?.data()).isTrue() -> {
                mainViewModel.handleAction(ClickAction.OPEN)
            }

            navController.currentDestination?.parent?.id != R.id.login_nav_graph -> {
                mainViewModel.handleAction(ClickAction.CLOSE)
            }
        }
        super.onResume()
    }

    /**
     * Skips when nothing is shown yet, the id fails isValid, or the id is already current.
     */
    private fun navigateTo(destinationId: Int) {
        val currentDestination = navController.currentDestination
        if (currentDestination != null &&
            destinationId.isValid() &&
            currentDestination.id != destinationId
        ) {
            // Pops to the main graph, then navigates with popUpTo inclusive and single top, so the
            // new destination replaces the stack; e.g. news, then detail, then navigateTo(home)
            // leaves only home.
            navController.popBackStack(R.id.main_navigation_graph, false)
            navController.navigate(
                destinationId,
                pendingArguments,
                NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.main_navigation_graph, true)
                    .build(),
                null
            )
        }
    }

    override fun openVelvoRio() {
        // Pending content is opened through its submit flow; with none, navigate opens the rooms
        // graph and then its menu graph on top.
        mainViewModel.currentContent.value?.let {
            mainViewModel.submitCurrentContent()
        } ?: navigate(destinationId = R.id.rooms_menu_nav_graph)
    }

    fun onDrawerItemSelected(type: SectionType) {
        // Unsupported section types show a snackbar and fall back to homeFragment.
        val destinationId = when (type) {
            SectionType.HOME -> R.id.homeFragment
            SectionType.NEWS -> R.id.news_nav_graph
            SectionType.EVENTS -> R.id.events_nav_graph
            SectionType.ATHLETICS -> R.id.athletics_nav_graph
            SectionType.STAFF -> R.id.staff_nav_graph
            SectionType.DINING -> R.id.dining_nav_graph
            SectionType.NOTIFICATIONS -> R.id.notifications_nav_graph
            SectionType.DOCUMENT -> R.id.documents_nav_graph
            SectionType.FORMS -> R.id.forms_nav_graph
            SectionType.PAGES -> R.id.pages_nav_graph
            SectionType.FORMSV2 -> R.id.action_global_forms_v2_nav_graph
            SectionType.COMBINED_FEED -> R.id.combinedFeedFragment

            SectionType.LIVE_FEED -> R.id.liveFeedFragment

            else -> {
                val view = binding.root
                val message = getString(R.string.section_not_supported)
                view.showSnackbar(message)
                R.id.homeFragment
            }
        }

        // setGraph rebuilds the back stack, so this runs only when the current graph cannot
        // resolve the destination.
        if (navController.graph.findNode(destinationId) == null) {
            navController.setGraph(R.navigation.media_navigation_graph)
        }

        navigateTo(destinationId)

        // Any open overlay is closed after the section opens.
        popBackStackIfNeeded()
    }

    private fun handleAuthState() {
        // A valid session with a signed-in user triggers a refresh; a valid session without a user
        // does nothing; an invalid session calls the view model's popBackStackIfNeeded, not this
        // activity's.
        if (mainViewModel.authSessionState.value.isValid()) {
            if ((mainViewModel.authUserState.value?.data()).isTrue()) {
                mainViewModel.viewModelScope.launch { mainViewModel.refreshSignal() }
            }
        } else {
            mainViewModel.popBackStackIfNeeded()
        }
    }

    private fun handleIntent() {
        // Missing extras become 0L and "" before reaching setContent.
        mainViewModel.setContent(
            intent.getLongExtra("open_notifications_section", 0L),
            intent.getStringExtra("content") ?: "",
            intent.getStringExtra("content_type") ?: ""
        )
    }

    // Opens the rooms navigation graph first (unless disabled), then the given destination.
    fun navigate(
        destinationId: Int? = null,
        arguments: Bundle? = null,
        menuEnabled: Boolean = true
    ) {
        // launchSingleTop keeps repeated calls from stacking copies of the rooms graph.
        if (menuEnabled) {
            navController.navigate(
                R.id.rooms_navigation_graph,
                null,
                navOptions { launchSingleTop = true },
                null
            )
        }

        if (destinationId != null) {
            // No options are passed, so the destination is pushed above whatever is on the stack,
            // normally the rooms graph.
            navController.navigate(
                destinationId,
                arguments,
                null,
                null
            )
        }
    }

    private fun onSectionSelected(section: TabType) {
        // Login goes through navigateTo, replacing the stack; the other tabs are pushed over the
        // rooms graph.
        if (section == TabType.LOGIN) {
            navigateTo(R.id.login_nav_graph)
        } else {
            navigate(
                destinationId = when (section) {
                    TabType.MESSAGES -> R.id.messages_nav_graph
                    TabType.CLASSWORK -> R.id.classwork_list_nav_graph
                    TabType.DOCUMENTS -> R.id.documents_nav_graph
                    TabType.STREAMS -> R.id.streams_nav_graph
                    TabType.CLASS_INFO -> R.id.class_info_nav_graph
                    TabType.BEHAVIOR -> R.id.behavior_nav_graph
                    else -> {
                        // An unmapped tab shows a short toast and opens streams_fragment instead.
                        Toast.makeText(
                            this,
                            String.format(getString(R.string.section_not_supported)),
                            Toast.LENGTH_SHORT
                        ).show()
                        R.id.streams_fragment
                    }
                }
            )
        }
    }

    /**
     * Opens the screen of a push notification or deep link: signed out, the login screen;
     * signed in, the rooms side with the notification's class selected, on its stream, classwork
     * or chat thread.
     */
    private fun openTarget(target: app.main.tasks.NavigationTarget) {
        // Returning before consumeContent leaves the content pending; the authTokenState observer
        // in initViews submits it after sign-in when hasContent() is true.
        if (!(mainViewModel.authTokenState.value?.data()).isTrue()) {
            onSectionSelected(TabType.LOGIN)
            return
        }
        // The rooms view flag and class are set before navigating so the opened screen sees the
        // notification's class.
        mainViewModel.setRoomsView(true)
        mainViewModel.openClass(target.route)
        mainViewModel.consumeContent()
        // Each target kind maps to one graph; only chat threads carry an argument, the thread id
        // under "chatThreadId".
        when (target) {
            is ClassIdIdentity -> navigate(destinationId = R.id.streams_nav_graph)
            is ClassIdKey -> navigate(destinationId = R.id.classwork_list_nav_graph)
            is ClassThreadIdentity -> navigate(
                destinationId = R.id.messages_nav_graph,
                arguments = Bundle().apply { putString("chatThreadId", target.threadId) }
            )
            else -> navigate(destinationId = R.id.streams_fragment)
        }
    }

    /**
     * Looks up the overlay by a tag equal to the current title; commit() is asynchronous, so the
     * fragment leaves on a later frame. setDrawerOpen(false) makes the drawerOpen observer call
     * back here, and by then the title is "", so that lookup uses the empty tag.
     */
    fun popBackStackIfNeeded(): Boolean {
        val navHostFragment = this@MainActivity.supportFragmentManager.findFragmentByTag(mainViewModel.title.value)

        if (navHostFragment != null) {
            this@MainActivity.supportFragmentManager.beginTransaction().remove(navHostFragment).commit()
            mainViewModel.setTitle("")
            mainViewModel.setDrawerOpen(false)
            return true
        }
        return false
    }


    companion object {
        const val NO_FLAGS = 0
    }
}
