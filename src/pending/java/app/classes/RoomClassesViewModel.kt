package app.classes

import classmodel.ClassItem
import classmodel.ClassSettings
import classmodel.ClassTab
import classmodel.ClassTabItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import mapper.ClassesMapper
import mathutils.AuthResultFailure
import mathutils.FlagManager
import mathutils.FlagValue
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.orFalse
import network.LoggingInterceptor
import scope.AppScope

class RoomClassesViewModel(
    private val roomsRequestInterceptor: LoggingInterceptor,
    private val classesApi: ClassesAPI,
    private val classesMapper: ClassesMapper,
    private val appScope: AppScope,
    private val flagManager: FlagManager
) {
    companion object {
        private val initialState = FlagValue(value = ClassItem(), shouldCloseBottomSheet = false)
    }

    private val classState = MutableStateFlow(initialState)
    val classStateFlow = classState
    private val selectedClassId = MutableStateFlow<String?>(null)
    val selectedClassIdFlow = selectedClassId

    private val tabState = MutableStateFlow<List<ClassItem>>(emptyList())
    val tabStateFlow = tabState

    private val classCache = mutableMapOf<String, ClassItem>()
    /**
     * Must stay below classState, because buildTabs reads classStateFlow and property initializers
     * run in declaration order. Built from the initial state's default settings.
     */
    private var tabs: List<ClassTabItem> = buildTabs()
    private var selectedTab: ClassTab = ClassTab.STREAMS
    private val tabList = MutableStateFlow<List<ClassTabItem>>(tabs.toList())
    val tabListFlow = tabList.asStateFlow()

    /**
     * STREAMS always comes first, and MESSAGES then CLASS_INFO always come last. BEHAVIOR needs
     * both the stored preference and the class setting.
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
     * Fails on an empty id or on an item not found in tabStateFlow. The stored copy from
     * tabStateFlow is used, not the passed item.
     */
    suspend fun selectClass(item: ClassItem): Result {
        if (item.id.isEmpty()) return AuthResultFailure(Any())
        val id = item.id
        if (id.isEmpty()) {
            classState.value = FlagValue(value = classState.value.value, shouldCloseBottomSheet = false)
        } else {
            val cachedItem = tabStateFlow.value.find { it.id == id } ?: return AuthResultFailure(Any())
            val settings = if (id.isEmpty()) {
                null
            } else {
                // Suspends on a network call. A missing body or field becomes false through
                // orFalse.
                classesApi.getClassSettings(id)
            }
            // Every new selection resets the tab to STREAMS.
            selectedTab = ClassTab.STREAMS
            // The interceptor gets the new id before the class state is published.
            roomsRequestInterceptor.currentClassId = id
            classState.value = FlagValue(
                value = cachedItem.copy(
                    settings = ClassSettings(
                        isDocumentsEnabled = settings?.body()?.settings?.isDocumentsEnabled.orFalse(),
                        isMessagesEnabled = settings?.body()?.settings?.isMessagesEnabled.orFalse(),
                        isClassInfoEnabled = settings?.body()?.settings?.isClassInfoEnabled.orFalse(),
                        isAnnouncementsEnabled = settings?.body()?.settings?.isAnnouncementsEnabled.orFalse(),
                        isClassworkEnabled = settings?.body()?.settings?.isClassworkEnabled.orFalse(),
                        isClassBehaviorEnabled = settings?.body()?.settings?.isBehaviorEnabled.orFalse()
                    )
                ),
                shouldCloseBottomSheet = false
            )
        }

        return ResourceSuccess(Any())
    }

    /**
     * Fails when no item in tabStateFlow has this id.
     */
    suspend fun selectClassById(id: String): Result {
        val cachedItem = tabStateFlow.value.find { it.id == id } ?: return AuthResultFailure(Any())
        return selectClass(cachedItem)
    }
}
