package com.branelor.classsectionmenu

import androidx.lifecycle.viewModelScope
import app.badges.BadgesNotifier
import app.base.NavigationViewModel
import app.classes.RoomClassesViewModel as ClassesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.rooms.mapper.RoomsMenuMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import menuitems.ClassRowItem
import profilemodels.SchoolProfile
import velvorio.CombineWardsContinuation
import velvorio.LoadWardsLambda
import velvorio.loadStudentClasses
import wards.WardItem
import classitems.ClassItem
import profiles.StudentProfile
import app.rooms.RoomsInfoRepository

class VelvoRioViewModel @Inject constructor(
    val roomsInfoRepository: RoomsInfoRepository,
    val classesRepository: ClassesRepository,
    private val mapper: RoomsMenuMapper,
    val badgesNotifier: BadgesNotifier
) : NavigationViewModel() {
    val featureState = roomsInfoRepository.featureState

    private var classIdForGettingFeatures = ""

    /**
     * Eager sharing makes the mapped wards available at once, starting from an empty list.
     */
    val wards = combine(roomsInfoRepository.wards, roomsInfoRepository.selectedStudent) { wards, student -> mapper.mapWards(wards, student.id) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _classesState = MutableStateFlow(
        ClassItem()
    )
    val classState = _classesState.asStateFlow()
    /** The class picked in the menu. */
    val classStateFlow: MutableStateFlow<ClassItem> get() = _classesState
    val roomsState: Flow<ClassItem> get() = _classesState

    private val _classes = MutableStateFlow(emptyList<StudentProfile>())
    /** The selected student's classes, in menu order. */
    val classes: MutableStateFlow<List<StudentProfile>> get() = _classes

    /** The class rows of the menu (with unread counts). */
    val classesFlow = MutableStateFlow(emptyList<ClassRowItem>())
    val classList: Flow<List<ClassRowItem>> get() = classesFlow

    /** Whether any listed class has unread items (the dropdown's badge). */
    val showBadgeFlow = MutableStateFlow(false)
    val showBadge: Flow<Boolean> get() = showBadgeFlow

    /** Opens (true) or closes (false) the class dropdown. */
    val eventChannel = MutableSharedFlow<Boolean>()

    /** Emitted when the menu is done: the selected tab was reloaded. */
    val navigationChannel = MutableSharedFlow<Unit>()

    /** The profile on the card: the selected ward once a guardian picked one, else the user. */
    val roomsInfoFlow: Flow<SchoolProfile> =
        combine(roomsInfoRepository.roomsInfoFlow, roomsInfoRepository.selectedStudent) { own, student ->
            if (own.isGuardian() && student.id.isNotEmpty()) student else own
        }

    val selectedStudentId: String get() = roomsInfoRepository.selectedStudent.value.id

    private val _isLoadingState = MutableStateFlow(false)
    val isLoading = _isLoadingState.asStateFlow()


    private val _events = MutableSharedFlow<Unit>()
    val events2 = _events.asSharedFlow()

    private val _classItems = MutableStateFlow(emptyList<ClassItem>())
    val classItems = _classItems.asStateFlow()

    /**
     * The index is -1 when the selected class is not in classItems, and 0 before the first
     * emission. classes only triggers a recompute; its value is ignored.
     */
    val selectedClassIndex = combine(classState, classes, classItems) { selectedClass, _, items ->
        items.indexOf(selectedClass)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    val combinedState: Flow<Int> get() = selectedClassIndex

    private val _navigationEvents = MutableSharedFlow<Unit>()
    val navigationEvents = _navigationEvents.asSharedFlow()

    init {
        // The features are asked for once the user's profile has loaded (the menu may open before).
        viewModelScope.launch {
            classIdForGettingFeatures = roomsInfoRepository.currentProfile.first { it.id.isNotEmpty() }.id
            roomsInfoRepository.getFeatures(classIdForGettingFeatures)
        }
        viewModelScope.launch {
            // The signed-in user's own classes, the first time the menu opens.
            if (classesRepository.classCache[""] == null) classesRepository.getClasses()
        }
        // Collected eagerly in viewModelScope only for its side effect. Any change in classes,
        // ward, wards or badges remaps the whole list.
        combine(
            classesRepository.tabStateFlow,
            badgesNotifier.badges
        ) { classes, badges ->
            _classes.value = mapper.mapClasses(classes, badges)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
        // Each class list becomes the menu's rows and the dropdown badge.
        _classes.onEach { list ->
            _classItems.value = list
            CombineWardsContinuation(this, list).run()
            LoadWardsLambda(this, list).run()
        }.launchIn(viewModelScope)
        classesRepository.classStateFlow.onEach { _classesState.value = it.value }.launchIn(viewModelScope)
    }

    /** Shows the classes of the ward the guardian tapped. */
    fun selectWard(ward: WardItem) {
        viewModelScope.launch {
            roomsInfoRepository.selectWard(ward.id)
            if (classesRepository.classCache[ward.id] == null) classesRepository.loadClasses(ward.id)
            loadStudentClasses(this@VelvoRioViewModel, ward.id)
        }
    }

    /** Opens the class's [tab] (a feature of the menu) and closes the menu. */
    fun selectFeature(tab: classmodel.ClassTab) {
        viewModelScope.launch {
            classesRepository.loadTab(tab)
            navigationChannel.emit(Unit)
        }
    }

    /** Selects the class of [row] and closes the dropdown. */
    fun selectClass(row: ClassRowItem) {
        val item = _classes.value.firstOrNull { it.id == row.id } ?: return
        viewModelScope.launch {
            velvorio.selectClass(this@VelvoRioViewModel, item)
            velvorio.emitSelected(this@VelvoRioViewModel, item)
            velvorio.emitFalse(this@VelvoRioViewModel)
        }
    }

    /**
     * A list set here is replaced by the next emission of the combine in init.
     */
    fun updateClasses(classes: List<StudentProfile>) {
        viewModelScope.launch {
            _classes.value = classes
        }
    }

    fun updateRoomsState(roomState: ClassItem) {
        viewModelScope.launch {
            _classesState.value = roomState
        }
    }


}
