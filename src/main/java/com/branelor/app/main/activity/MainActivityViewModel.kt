/*
 * Main-screen state holder that gathers auth, rooms info, classes, school app, sections,
 * notification and badge data into LiveData and flows for the activity to observe. The init block
 * starts the long-lived observers: it resumes a stored session, formats rooms info into a status
 * string, picks the media and rooms flags, tracks the school app id, watches the notification
 * groups table and follows the school name. A pending piece of content (id, value and type) is
 * written by setContent, turned into a NavigationTarget by submitCurrentContent or
 * updateBadgeState, and cleared by consumeContent. updateSubscriptions compares two lists of
 * notification groups and sends one subscribe request for each changed group, then refreshes the
 * school app.
 */
package com.branelor.app.main.activity

import app.badges.BadgesNotifier
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.main.tasks.NavigationTarget
import app.main.tasks.TabType
import app.context.AppContextHolder
import app.application.SchoolApp
import com.branelor.wmrhsd.R
import app.application.ApplicationRepository as SchoolAppRepository
import app.sections.model.SchoolEntity
import app.sections.model.CategoryItem
import app.sections.model.SectionType
import app.classes.RoomClassesViewModel
import f8.NotificationGroup
import app.sections.SectionsSyncResource as OrganizationResource
import app.sections.SectionsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.notifications.NotificationsDaoCallable
import app.db.dao.NotificationsDao_Impl as NotificationsDaoImpl
import app.main.tasks.ClickAction
import app.main.tasks.PersistStringTask
import app.main.tasks.applyMediaRoomsCoroutine
import app.main.tasks.toNavigationTarget
import app.main.tasks.mapRole
import app.main.tasks.mapSections
import app.main.tasks.toSectionItems
import app.notifications.NotificationsRepository
import app.notifications.NotificationsResource
import app.rooms.RoomsInfoRepository
import app.notifications.mapper.NotificationMapper
import mathutils.FlagValue
import mathutils.ResourceError
import mathutils.ResourceSuccess
import mathutils.Result
import app.prefs.SharedPreferencesManager
import mathutils.isUnset
import mathutils.orFalse
import mathutils.orZero
import mathutils.orZeroInt
import mathutils.toBoolean
import mathutils.isTrue
import notifications.NotificationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.emptyFlow
import app.base.NavigationViewModel
import app.auth.AuthRepository
import app.auth.AuthResource
import com.branelor.auth.login.ui.SignInResult
import app.main.tasks.RoomsSectionsMapper
import app.main.tasks.refreshSignalCoroutine

/**
 * Work launched in appScope (session restore, sign-in loading, group subscriptions, organization
 * reloads) keeps running after this ViewModel is cleared; work in viewModelScope stops with it.
 */
class MainActivityViewModel(
    val authRepository: AuthRepository,
    roomsInfoRepository: RoomsInfoRepository,
    val classesRepository: RoomClassesViewModel,
    private val schoolAppRepository: SchoolAppRepository,
    val organizationRepository: SectionsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val roomsSectionsMapper: RoomsSectionsMapper,
    val notificationsRepository: NotificationsRepository,
    featureFlag: Int,
    private val sku: String,
    private val mapper: RoomsSectionsMapper,
    private val settingsMapper: NotificationMapper,
    resourceProvider: AppContextHolder,
    private val badgesNotifier: BadgesNotifier,
    private val appScope: CoroutineScope
) : NavigationViewModel() {
    /**
     * Id of the pending content, 0 until setContent runs; isDraftEmpty checks it with isUnset
     * together with the value and type strings.
     */
    var contentId: Long = 0
    val organizationNameFlow = organizationRepository.organizationName
    val canToggleRoomsFlow = organizationRepository.canToggleRooms

    /**
     * Set to true by updateMediaAndRoomsFlags, once the media and rooms flags have been stored.
     */
    private val setupCompleteState = MutableLiveData<Boolean>()
    val setupComplete: LiveData<Boolean> = setupCompleteState

    /**
     * Holds the current school app's id, or null when there is no school app; updateSubscriptions
     * reads its first value through asFlow and falls back to 0.
     */
    private val schoolAppId = MediatorLiveData<Long>()

    /**
     * Holds the rooms info as formatted by resourceProvider in init, one new string for each
     * emission of roomsInfoFlow.
     */
    private val mergedStatusSource = MediatorLiveData<String>()
    val mergedStatus: LiveData<String> = mergedStatusSource

    /**
     * combine emits only after both flows have emitted once, then emits again whenever either one
     * changes.
     */
    val showRoomsToggle = combine(organizationNameFlow, canToggleRoomsFlow) { organizationName, canToggleRooms ->
        organizationName to canToggleRooms
    }.asLiveData()

    /**
     * distinctUntilChanged keeps observers from being called again when the login state emits an
     * equal value.
     */
    val authTokenState = authRepository.loggedInState.asLiveData().distinctUntilChanged()
    val authUserState = authRepository.loggedInView.asLiveData().distinctUntilChanged()
    /**
     * Null until submitCurrentContent maps complete content to a target; consumeContent puts it
     * back to null.
     */
    private val mutableSubmitResult = MutableStateFlow<NavigationTarget?>(null)
    val submitResult: StateFlow<NavigationTarget?> = mutableSubmitResult
    val classesFlow = classesRepository.tabStateFlow
    /**
     * Changed only by setRoomsView, and only while canToggleRoomsFlow is true.
     */
    private val mutableRoomsViewState = MutableStateFlow(false)
    val roomsViewState = mutableRoomsViewState.asLiveData()
    /**
     * Null policies are filtered out and the eager stateIn starts from an empty SchoolEntity, so
     * value is never null, even before the repository emits.
     */
    val organizationPolicyState = organizationRepository.policy
        .distinctUntilChanged()
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Eagerly, SchoolEntity())
    /**
     * The role is mapped only when it changes; when mapRole returns null, nothing is emitted and
     * observers keep the previous role.
     */
    val organizationRoleState = authRepository.userDataView.map { user -> user.roomRole }
        .distinctUntilChanged()
        .map { role -> roomsSectionsMapper.mapRole(role) }
        .filterNotNull()
        .asLiveData()
    /**
     * distinctUntilChanged runs on the mapped sections, so toSectionItems runs again only when the
     * mapped list differs from the previous one.
     */
    val roomsSections = classesRepository.tabListFlow
        .map { sections -> roomsSectionsMapper.mapSections(sections) }
        .asLiveData()
        .distinctUntilChanged()
        .map { sections -> roomsSectionsMapper.toSectionItems(sections) }

    /**
     * Filled by the Room table observer in init; loadNotificationItems reads its current value.
     */
    private val mutableNotificationGroups = MutableLiveData<List<NotificationGroup>>()
    val notificationGroups: LiveData<List<NotificationGroup>> = mutableNotificationGroups

    /**
     * With no replay, an emission made while nothing collects is lost, so the activity has to be
     * collecting when HOME is handled.
     */
    val navigationEvents = MutableSharedFlow<Any>()
    /**
     * Starts as FlagValue(null, true); updateBadgeState replaces it with a fresh Any() and true
     * when the content is complete or false when it is not.
     */
    private val mutableBadgeState = MutableStateFlow(FlagValue<Any?>(null, true))
    val badgeState: StateFlow<FlagValue<Any?>> = mutableBadgeState
    val actionEvents = MutableSharedFlow<Any>()
    val messageEvents = MutableSharedFlow<Int>()
    /**
     * The side menu starts open; setDrawerOpen changes it.
     */
    private val mutableDrawerOpen = MutableStateFlow(true)
    val drawerOpen = mutableDrawerOpen.asLiveData().distinctUntilChanged()

    private val mutableRoomSelection = MutableLiveData<Boolean>()
    val roomSelection: LiveData<Boolean> = mutableRoomSelection
    private val mutableMediaSelection = MutableLiveData<Boolean>()
    val mediaSelection: LiveData<Boolean> = mutableMediaSelection
    /**
     * Search starts visible.
     */
    private val mutableSearchVisible = MutableLiveData(true)
    val searchVisible: LiveData<Boolean> = mutableSearchVisible
    /**
     * Null instead of an empty string, so observers can treat "no content" with one check.
     */
    private val mutableCurrentContent = MutableLiveData<String?>(null)
    val currentContent: LiveData<String?> = mutableCurrentContent
    /**
     * Value and type are both needed: isContentComplete, hasContent and isDraftEmpty read the two
     * together.
     */
    private var currentContentValue: String = ""
    private var currentContentType: String = ""

    private val mutableTitle = MutableLiveData("")
    val title: LiveData<String> = mutableTitle
    private val mutableSchoolName = MutableLiveData("")
    val schoolName: LiveData<String> = mutableSchoolName

    val authSessionState = authRepository.userDataView

    private val sessionEvents = MutableSharedFlow<Unit>()
    val sessionEventsFlow: SharedFlow<Unit> = sessionEvents.asSharedFlow()

    // Sum of the classes badges and the notifications badges
    val badgesCountState = combine(badgesNotifier.badgesCount, notificationsRepository.newGroupsCount) { classesBadges, notificationBadges ->
        classesBadges + notificationBadges
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Runs once per ViewModel, so every observer below is started when the activity's ViewModel is
     * created, before any method is called.
     */
    init {
        // A user who left the app signed in resumes the stored session at start.
        if (authRepository.getUserToken().isNotEmpty()) {
            // Restoring in appScope lets the session work finish even when the activity is closed
            // right away.
            authRepository.restoreSession(appScope)
            // Its rooms profile and classes load as the login form's sign-in loads them.
            authRepository.signIn("")
                .onEach { result -> (result as? SignInResult.Success)?.loginData?.user_assignment_id?.let { roomsInfoRepository.loadRoomsInfo(it); classesRepository.getClasses() } }
                .launchIn(appScope)
        }

        // The LiveData source is active only while mergedStatus has an active observer, so
        // formatting happens only then.
        mergedStatusSource.addSource(roomsInfoRepository.roomsInfoFlow.asLiveData()) { roomsInfo ->
            mergedStatusSource.value = resourceProvider.formatRoomsInfo(roomsInfo)
        }

        // With the flag on, the flags follow the AuthResource flow through
        // applyMediaRoomsCoroutine; with it off, they are fixed once.
        if (featureFlag.toBoolean()) {
            AuthResource(authRepository, 0).flow
                .onEach { features -> applyMediaRoomsCoroutine(features) }
                .launchIn(viewModelScope)
        } else {
            // Traced through updateMediaAndRoomsFlags: media on and rooms off store rooms_only
            // false, media_only true and is_rooms_view false.
            updateMediaAndRoomsFlags(true, false)
        }

        // A null school app puts null into schoolAppId, which updateSubscriptions then turns into
        // 0.
        schoolAppId.addSource(schoolAppRepository.schoolApp.asLiveData()) { schoolApp ->
            schoolAppId.value = schoolApp?.id
        }

        // Observes the notification groups table and re-emits on every change to it
        val notificationsDao = notificationsRepository.dao as NotificationsDaoImpl
        // The query takes no bind arguments, hence the 0; the cast above is needed to reach the
        // DAO's database and throws if the dao is another type.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM NotificationGroupEntity", 0)
        CoroutinesRoom.createFlow(
            notificationsDao.database,
            false,
            arrayOf("NotificationGroupEntity"),
            NotificationsDaoCallable(notificationsDao, query, 2)
        )
            .map { entities -> notificationsRepository.toGroups(entities) }
            .onEach { groups -> mutableNotificationGroups.value = groups }
            .launchIn(viewModelScope)

        // Collected only for what the resource flow does while it runs; its values are not used
        // here.
        NotificationsResource(notificationsRepository).flow.launchIn(viewModelScope)

        // Each emitted organization replaces the school name shown in the layout.
        organizationRepository.observeOrganization()
            .onEach { organization -> mutableSchoolName.value = organization.name }
            .launchIn(viewModelScope)
    }

    /**
     * The preference defaults to true, so a device that has never stored it counts as new.
     */
    private suspend fun onNewNotificationDevice(schoolApp: SchoolApp?) {
        // Only a device not yet subscribed to every group is subscribed, so the user's later choices stay.
        if (!sharedPreferencesManager.preferences.getBoolean("new_notification_device", true)) return
        // subscribeToAllGroups runs for each non-null data value; collect returns only when the
        // resource flow ends, and only then is the flag stored as false.
        OrganizationResource(organizationRepository, true).flow
            .map { resource -> resource.data }
            .filterNotNull()
            .collect { subscribeToAllGroups(schoolApp) }
        sharedPreferencesManager.putBoolean("new_notification_device", false)
    }

    private suspend fun subscribeToAllGroups(schoolApp: SchoolApp?) {
        // Each subscribe flow is launched on its own in appScope, so the requests run side by side
        // and the list returned by map is not used.
        notificationsRepository.fetchGroups().map { group ->
            notificationsRepository.subscribe(
                group.name ?: "",
                group.id,
                schoolApp?.id.orZero(),
                true
            ).launchIn(appScope)
        }
    }

    /**
     * Not started by init: the activity has to call it, and onEach suspends in
     * onNewNotificationDevice, so school app emissions are handled one at a time.
     */
    fun observeSchoolApp() {
        schoolAppRepository.schoolApp
            .onEach { schoolApp -> onNewNotificationDevice(schoolApp) }
            .launchIn(viewModelScope)
    }

    /**
     * Emitting is a suspend call, so each event is launched in viewModelScope; actions not listed
     * below do nothing.
     */
    fun handleAction(action: Any) {
        when (action) {
            TabType.SEARCH -> {
                viewModelScope.launch {
                    actionEvents.emit(Unit)
                }
            }

            TabType.HOME -> {
                viewModelScope.launch {
                    navigationEvents.emit(Unit)
                }
            }

            TabType.NONE -> Unit

            // The floating button's action for the current screen.
            ClickAction.NEW -> {
                viewModelScope.launch {
                    actionEvents.emit(Unit)
                }
            }

            // The side menu opens (or closes) on resume, as MainActivity decides.
            ClickAction.OPEN -> setDrawerOpen(true)

            // Goes through setDrawerOpen, so closing an already closed menu changes nothing.
            ClickAction.CLOSE -> setDrawerOpen(false)
        }
    }

    /**
     * refresh only decides whether the badge state is recomputed after each save; the resource's
     * own refresh decision comes from repo.shouldRefresh.
     */
    fun reloadOrganization(refresh: Boolean) {
        val repo = organizationRepository
        OrganizationResource(repo, repo.shouldRefresh).flow
            .onEach { organization -> repo.saveOrganization(organization) }
            .onEach { if (refresh) updateBadgeState() }
            .launchIn(appScope)
    }

    /**
     * Reads the groups from the repository on each call; it does not use the groups held in
     * notificationGroups.
     */
    suspend fun notificationsSettingsUseCase(): List<NotificationGroup> =
        notificationsRepository.getGroups().map { notification ->
            settingsMapper.toNotificationGroup(notification)
        }

    /**
     * Does nothing unless both value and type are non-empty; when the mapper finds no target, null
     * is stored.
     */
    fun submitCurrentContent() {
        if (isContentComplete()) {
            mutableSubmitResult.value =
                mapper.toNavigationTarget(currentContentValue, currentContentType)
        }
    }

    /**
     * The suspend block is built from this ViewModel and the class id and runs in viewModelScope.
     */
    fun openClass(classId: String) {
        viewModelScope.launch(block = PersistStringTask(this, classId))
    }

    /**
     * The stored preference is written on every call, even when the toggle is not allowed and the
     * rooms view state stays as it was.
     */
    fun setRoomsView(value: Boolean) {
        if (canToggleRoomsFlow.value) {
            val roomsState =
                mutableRoomsViewState.value
            if (roomsState != value) {
                mutableRoomsViewState.value = value
            }
        }
        sharedPreferencesManager.putBoolean(
            "is_rooms_view",
            value
        )
    }

    /**
     * Empty content clears currentContent to null; when the content maps to no target,
     * selectedClassIdFlow becomes null as well.
     */
    fun setContent(id: Long, content: String, contentType: String) {
        this.contentId = id
        this.currentContentValue = content
        mutableCurrentContent.value = content.takeIf { it.isNotEmpty() }
        this.currentContentType = contentType

        classesRepository.selectedClassIdFlow.value =
            mapper.toNavigationTarget(content, contentType)?.route
    }

    /**
     * Example: media off and rooms on give rooms_only true, media_only false and is_rooms_view
     * true; both on give false for all three of these keys.
     */
    fun updateMediaAndRoomsFlags(mediaEnabled: Boolean, roomsEnabled: Boolean) {
        val repository = organizationRepository
        repository.mediaEnabled.value = mediaEnabled
        repository.roomsEnabled.value = roomsEnabled
        repository.sharedPreferencesManager.apply {
            putBoolean("rooms_enabled", roomsEnabled)
            putBoolean("media_enabled", mediaEnabled)
            putBoolean("rooms_only", roomsEnabled && !mediaEnabled)
            putBoolean("media_only", !(roomsEnabled || !mediaEnabled))
            putBoolean("is_rooms_view", roomsEnabled && !mediaEnabled)
        }
        setupCompleteState.value = true
    }

    /**
     * Without a login state value yet, orFalse makes the check fail and the badge state is left
     * unchanged.
     */
    fun updateBadgeState() {
        if (authTokenState.value?.data().orFalse()) {
            if (isContentComplete()) {
                mutableBadgeState.value = FlagValue(Any(), true)
                submitCurrentContent()
            } else {
                mutableBadgeState.value = FlagValue(Any(), false)
            }
        }
    }

    /**
     * Returns ResourceError when any subscribe emits an error or the school app refresh returns
     * null; otherwise ResourceSuccess carrying the success message id when any changed group ends
     * up subscribed.
     */
    suspend fun updateSubscriptions(
        originalSubscriptions: List<NotificationGroup>,
        updatedSubscriptions: List<NotificationGroup>,
        updateOnly: Boolean
    ): Result<*> {
        // Set when any subscribe flow emits anything, which is what triggers the school app
        // refresh below.
        var hasUpdates = false
        var failed = false
        // Missing first elements count as not subscribed, so two empty lists compare as the same
        // state.
        val sameFirstState = originalSubscriptions.firstOrNull()?.subscribed.orFalse() ==
            updatedSubscriptions.firstOrNull()?.subscribed.orFalse()

        // Groups to unsubscribe from
        val removed = originalSubscriptions.filter {
            if (updateOnly && !sameFirstState) {
                // When updateOnly is set and the first group's subscribed state flipped, every
                // group in the first original group's section is also removed.
                it !in updatedSubscriptions || it.sectionId == originalSubscriptions.first().sectionId
            } else {
                it !in updatedSubscriptions
            }
        }
        // The flag is written on the group objects themselves, so the caller's lists see the
        // change too.
        removed.map { it.subscribed = false }

        // Groups to subscribe to
        val added = updatedSubscriptions.filter {
            if (updateOnly && sameFirstState) {
                // Example: original [A in s1, B in s2] and updated [A, B] with updateOnly and the
                // same first state: nothing is removed, A is added again because it is in s1, and
                // B is skipped. first() is reached only when the original list has an element.
                !(it in originalSubscriptions && it.sectionId != originalSubscriptions.first().sectionId)
            } else {
                it !in originalSubscriptions
            }
        }
        added.map { it.subscribed = true }

        // Requests go out one at a time in the merged order; each flow is collected to its end
        // before the next group starts.
        val changed = settingsMapper.mergeChanges(removed, added)
        for (subscription in changed) {
            notificationsRepository.subscribe(
                subscription.name,
                subscription.id.orZero(),
                schoolAppId.asFlow().first().orZero(), // it follows the school app only while observed
                subscription.subscribed
            )
                .onEach { hasUpdates = true }
                .collect { result -> if (result is ResourceError) failed = true }
        }

        // Refreshed once for the whole batch, not once for each group.
        if (hasUpdates) {
            flow { emit(schoolAppRepository.refreshSchoolApp()) }
                .collect { schoolApp -> if (schoolApp == null) failed = true }
        }

        return if (failed) {
            ResourceError(R.string.something_went_wrong_try_again)
        } else {
            val successMessage = R.string.success_notifications_subscription
            // When every change is an unsubscribe, orZeroInt is given null instead of the message
            // id.
            ResourceSuccess((if (changed.any { it.subscribed }) successMessage else null).orZeroInt())
        }
    }

    /**
     * True only when there is no value, no type and the id is unset.
     */
    fun isDraftEmpty(): Boolean =
        currentContentValue.isBlank() && currentContentType.isBlank() && contentId.isUnset()

    /**
     * Uses isBlank, unlike isContentComplete: a whitespace-only value and type count as complete
     * there but not as content here.
     */
    fun hasContent(): Boolean =
        !currentContentValue.isBlank() && !currentContentType.isBlank()

    fun isContentComplete(): Boolean =
        currentContentValue.isNotEmpty() && currentContentType.isNotEmpty()

    /**
     * compareAndSet from !open writes only when the state is the opposite of open, so a repeated
     * call changes nothing and emits nothing.
     */
    fun setDrawerOpen(open: Boolean) {
        mutableDrawerOpen.compareAndSet(!open, open)
    }

    // ---- What MainActivity reads and calls ----

    /** The rooms side's section open last (the selected class's tab), which the rooms switch opens again. */
    val selectedSection: LiveData<TabType?>
        get() = MutableLiveData(roomsSectionsMapper.toSectionItems(listOf(classesRepository.selectedTab)).firstOrNull())

    /** The rooms side's sections: the selected class's tabs. */
    val sections: StateFlow<List<TabType>> = classesRepository.tabListFlow
        .map { tabs -> roomsSectionsMapper.toSectionItems(roomsSectionsMapper.mapSections(tabs)) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The user's classes (the rooms side). */
    val rooms = classesFlow.asLiveData()

    /** The type of the selected section; MainActivity opens its screen. */
    val sectionType: Flow<SectionType> = flow {
        // Built with flow {}, so the drop count is chosen from the token and hasContent each time
        // a collector starts, not when the ViewModel is created. Sections with id 0 or without a
        // type are skipped.
        emitAll(organizationRepository.currentSection
            .filterNotNull()
            .filter { section -> section.id != 0L }
            .mapNotNull { section -> section.type }
            .distinctUntilChanged()
            // Signed out, the login screen stays over the school's first section (the sync's pick), and so does
            // a notification's screen about to open; a section picked later opens.
            .drop(if (authRepository.getUserToken().isEmpty() || hasContent()) 1 else 0))
    }

    /** The school's sections are loading. */
    val loading: LiveData<Boolean> = organizationRepository.loading.asLiveData()

    /** A pull-to-refresh reload is running. */
    val refreshing: LiveData<Boolean> = organizationRepository.refreshing.asLiveData()

    /** The class picked on the rooms side. */
    val selectedRoom = classesRepository.classStateFlow.map { state -> state.peekContent() }

    /** The badge count to show: the classes' and the notifications' together. */
    val badgeCount: Flow<Int> = badgesCountState

    /** True when nobody is signed in: the login screen opens. */
    val loginRequired: LiveData<Boolean> = authTokenState.map { token -> !token.data().isTrue() }

    /** The state of the side menu, which the layout shows. */
    val menuState: StateFlow<Boolean> = mutableDrawerOpen

    /**
     * As LiveData, the last event is delivered again to each new observer, for example after the
     * activity is recreated.
     */
    private val mutableOpenVelvoRioEvent = MutableLiveData<Unit>()
    /** Opens the rooms menu. */
    val openVelvoRioEvent: LiveData<Unit> = mutableOpenVelvoRioEvent

    private val mutableDestination = MutableLiveData<Int>()
    /** A screen of the main graph to show instead of the current one. */
    val destination: LiveData<Int> = mutableDestination

    private val mutableTabType = MutableLiveData<TabType>()
    /** A class tab to open. */
    val tabType: LiveData<TabType> = mutableTabType

    /**
     * Each call wraps the destination id in a new FlagValue.
     */
    private val mutableNavigationEvent = MutableLiveData<FlagValue<Int>>()
    /** A one-time navigation to a destination id. */
    val navigationEvent: LiveData<FlagValue<Int>> = mutableNavigationEvent

    private val mutableCloseFragmentEvent = MutableLiveData<Unit>()
    /** Closes the fragment shown over the navigation host (the sections menu). */
    val closeFragmentEvent: LiveData<Unit> = mutableCloseFragmentEvent

    /** Forgets the pending notification content once its screen is open. */
    fun consumeContent() {
        // With value and type cleared, isContentComplete is false, so submitCurrentContent and
        // updateBadgeState build no target until setContent runs again.
        currentContentValue = ""
        currentContentType = ""
        mutableCurrentContent.value = null
        mutableSubmitResult.value = null
    }

    fun setTitle(title: String) {
        mutableTitle.value = title
    }

    fun openVelvoRio() {
        mutableOpenVelvoRioEvent.value = Unit
    }

    fun openDestination(destinationId: Int) {
        mutableDestination.value = destinationId
    }

    fun openTab(tab: TabType) {
        mutableTabType.value = tab
    }

    fun navigateOnce(destinationId: Int) {
        mutableNavigationEvent.value = FlagValue(destinationId)
    }

    /**
     * Emits on every call; the observer decides whether anything is closed.
     */
    fun popBackStackIfNeeded() {
        mutableCloseFragmentEvent.value = Unit
    }

    /** Loads the signed-in user's badges while signed in; clears them when signed out. */
    suspend fun refreshBadges() {
        // collect suspends for as long as the login state flow runs, so the caller needs a
        // coroutine of its own for it.
        authRepository.loggedInState.collect { token ->
            if (token.data().isTrue()) badgesNotifier.loadBadges() else badgesNotifier.clearBadges()
        }
    }

    /** Loads the schools and their sections, then keeps the title on the selected school. */
    suspend fun loadSections() {
        // Each result is saved as it arrives; the call returns only when the resource flow ends.
        OrganizationResource(organizationRepository, organizationRepository.shouldRefresh).flow
            .collect { result -> organizationRepository.saveOrganization(result) }
    }

    /** Asks the open screen to reload (MainActivity calls it when the session is valid). */
    suspend fun refreshSignal() = refreshSignalCoroutine()

    /** The notification groups as items of the "Get push notifications" sheet. */
    fun loadNotificationItems(): List<NotificationItem> =
        notificationGroups.value.orEmpty().map { group ->
            NotificationItem(group.name, group.id, group.sectionId, group.subscribed)
        }

}
