/*
 * Holds the class list, the selected class and its tab list as state flows for the class screens.
 * loadClasses fetches a user's classes into the cache and the list. selectClass or selectClassById
 * then picks one from that list, fetches its settings and publishes it. loadTab rebuilds the tabs
 * from those settings and the feature flags. A class can be selected only after the list is
 * loaded, because every lookup runs against it.
 */
package app.classes

import classitems.ClassItem
import classmodel.ClassSettings
import common.SuccessState
import user.User
import classmodel.ClassTab
import classmodel.ClassTabItem
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mathutils.AuthResultFailure
import mathutils.FlagValue
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.orFalse
import app.state.RoomsRequestInterceptor

class RoomClassesViewModel(
    private val roomsRequestInterceptor: RoomsRequestInterceptor,
    private val classesApi: ClassesAPI,
    private val classesMapper: ClassesMapper,
    private val appScope: CoroutineScope,
    private val flagManager: FlagManager
) {
    companion object {
        private val initialState = FlagValue(ClassItem(), false)
    }

    /**
     * Pairs the selected class with a flag that every write in this class sets to false.
     * classStateFlow is this same mutable flow, not a read-only view of it.
     */
    private val classState = MutableStateFlow(initialState)
    val classStateFlow = classState
    private val selectedClassId = MutableStateFlow<String?>(null)
    val selectedClassIdFlow = selectedClassId

    /**
     * The loaded class list. tabStateFlow and classes expose this same flow, and selectClass
     * searches it by id.
     */
    val tabState = MutableStateFlow<List<ClassItem>>(emptyList())
    val tabStateFlow = tabState
    val classes: StateFlow<List<ClassItem>> = tabState

    /** Set once classes are loaded: the user they were loaded for ("student" for the signed-in user's own, "guardian" for a ward's). */
    private val classesStateValue = MutableStateFlow<SuccessState<User>?>(null)
    val classesState: StateFlow<SuccessState<User>?> = classesStateValue

    /** The classes of each user loaded so far ("" = the signed-in user), by user id. */
    val classCache = mutableMapOf<String, List<ClassItem>>()
    /**
     * Built during construction from the empty initial class's settings. It must stay below
     * classStateFlow, which buildTabs reads; placed above it, the property would not yet be
     * initialized when it is read.
     */
    private var tabs: List<ClassTabItem> = buildTabs()
    var selectedTab: ClassTab = ClassTab.STREAMS
    /**
     * Publishes a copy of tabs, and loadTab is the only method that updates it.
     */
    private val tabList = MutableStateFlow<List<ClassTabItem>>(tabs.toList())
    val tabListFlow = tabList.asStateFlow()
    val sections: StateFlow<List<ClassTabItem>> = tabListFlow

    /** The selected class's name ("" before one is selected). */
    val className: StateFlow<String> = classState.map { it.value.name }.stateIn(appScope, SharingStarted.Eagerly, "")

    /**
     * Lists tabs in a fixed order: STREAMS, BEHAVIOR, CLASSWORK, MATERIALS, MESSAGES, CLASS_INFO,
     * keeping the middle three only when enabled. BEHAVIOR needs both the stored enabled_behavior
     * preference and the selected class's setting. Example: with both flags off and classwork
     * enabled, the result is STREAMS, CLASSWORK, MESSAGES, CLASS_INFO.
     */
    fun buildTabs(): ArrayList<ClassTabItem> {
        val tabs = arrayListOf<ClassTabItem>()

        tabs.add(ClassTabItem(ClassTab.STREAMS))

        val isBehaviorFlagEnabled = flagManager.preferences.getBoolean("enabled_behavior", false)
        if (isBehaviorFlagEnabled && classStateFlow.value.value.settings.isClassBehaviorEnabled) tabs.add(
            ClassTabItem(ClassTab.BEHAVIOR)
        )

        if (classStateFlow.value.value.settings.isClassworkEnabled) tabs.add(ClassTabItem(ClassTab.CLASSWORK))

        if (flagManager.isEnabled("rooms-materials-vue")) tabs.add(ClassTabItem(ClassTab.MATERIALS))

        tabs.add(ClassTabItem(ClassTab.MESSAGES))

        tabs.add(ClassTabItem(ClassTab.CLASS_INFO))

        return tabs
    }

    /**
     * Looks up the class by item.id in the loaded list and publishes that list entry with freshly
     * fetched settings, not item itself. It fails for an empty id or for an id missing from the
     * list. Tabs are not rebuilt here; loadTab does that.
     */
    suspend fun selectClass(item: ClassItem): Result<Any> {
        if (item.id.isEmpty()) return AuthResultFailure(Any())
        val id = item.id
        if (id.isEmpty()) {
            classState.value = FlagValue(classState.value.value, false)
        } else {
            val cachedItem = tabStateFlow.value.find { it.id == id } ?: return AuthResultFailure(Any())
            val settings = if (id.isEmpty()) {
                null
            } else {
                // This call comes before any state changes, so if it throws, the previous
                // selection stays in place.
                classesApi.getClassSettings(id)
            }
            // A newly selected class always opens on the stream tab.
            selectedTab = ClassTab.STREAMS
            roomsRequestInterceptor.currentClassId = id
            selectedClassId.value = id
            classState.value = FlagValue(
                cachedItem.copy(
                    settings = ClassSettings(
                        isDocumentsEnabled = settings?.body()?.settings?.isDocumentsEnabled.orFalse(),
                        isMessagesEnabled = settings?.body()?.settings?.isMessagesEnabled.orFalse(),
                        isClassInfoEnabled = settings?.body()?.settings?.isClassInfoEnabled.orFalse(),
                        isAnnouncementsEnabled = settings?.body()?.settings?.isAnnouncementsEnabled.orFalse(),
                        isClassworkEnabled = settings?.body()?.settings?.isClassworkEnabled.orFalse(),
                        isClassBehaviorEnabled = settings?.body()?.settings?.isBehaviorEnabled.orFalse()
                    )
                ),
                false
            )
            // The classes' screens (the stream) load again for the new class.
            classesStateValue.value = SuccessState(classesStateValue.value?.data ?: User("student"))
        }

        return ResourceSuccess(Any())
    }

    /**
     * Fails when id is not in the loaded list; otherwise selectClass repeats the same lookup.
     */
    suspend fun selectClassById(id: String): Result<Any> {
        val cachedItem = tabStateFlow.value.find { it.id == id } ?: return AuthResultFailure(Any())
        return selectClass(cachedItem)
    }

    /**
     * Loads the classes of [userId] ("" = the signed-in user) into [classCache] and makes them the
     * class list; a failed call leaves both as they were.
     */
    suspend fun loadClasses(userId: String): Result<Any> {
        // Only IOException becomes a failure, with code -1; any other exception propagates to the
        // caller.
        val response = try {
            classesApi.getClasses(userId)
        } catch (e: java.io.IOException) {
            return AuthResultFailure(Any(), -1, e.message.orEmpty())
        }
        // The failure carries the response's status code and message.
        if (!response.isSuccessful) return AuthResultFailure(Any(), response.code(), response.message())
        val classes = classesMapper.toClassItems(response.body())
        // Loading the same userId again replaces its cached list.
        classCache[userId] = classes
        tabState.value = classes
        classesStateValue.value = SuccessState(User(if (userId.isEmpty()) "student" else "guardian"))
        return ResourceSuccess(classes)
    }

    /** The signed-in user's classes (after sign-in). */
    suspend fun getClasses(): Result<Any> = loadClasses("")

    /** Selects [tab] of the selected class and lists the tabs again. */
    suspend fun loadTab(tab: ClassTab) {
        selectedTab = tab
        // Rebuilds from the currently selected class's settings and flags, so calling this after
        // selectClass makes the tabs match the new class.
        tabs = buildTabs()
        tabList.value = tabs.toList()
    }
}
