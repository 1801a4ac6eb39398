package com.branelor.classsectionmenu

import androidx.lifecycle.viewModelScope
import badges.BadgesNotifier
import app.base.NavigationViewModel
import classesdata.ClassesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.chat.AppFactory
import models.ClassItem
import profiles.StudentProfile
import roomsdata.RoomsInfoRepository

class VelvoRioViewModel @Inject constructor(
    private val roomsInfoRepository: RoomsInfoRepository,
    private val classesRepository: ClassesRepository,
    private val mapper: AppFactory,
    private val badgesNotifier: BadgesNotifier
) : NavigationViewModel() {
    val featureState = roomsInfoRepository.featureState

    private var classIdForGettingFeatures = ""

    /**
     * Eager sharing makes the mapped wards available at once, starting from an empty list.
     */
    val wards = roomsInfoRepository.wards
        .map { wards -> mapper.mapWards(wards) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _classesState = MutableStateFlow(
        ClassItem()
    )
    val classState = _classesState.asStateFlow()

    private val _classes = MutableStateFlow(emptyList<StudentProfile>())
    val classes = _classes.asStateFlow()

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

    private val _navigationEvents = MutableSharedFlow<Unit>()
    val navigationEvents = _navigationEvents.asSharedFlow()

    init {
        // The profile id is read once at construction, so features stay tied to that profile for
        // this view model's life.
        classIdForGettingFeatures = roomsInfoRepository.currentProfile.value.id
        viewModelScope.launch {
            roomsInfoRepository.getFeatures(classIdForGettingFeatures)
        }
        // Collected eagerly in viewModelScope only for its side effect. Any change in classes,
        // ward, wards or badges remaps the whole list.
        combine(
            classesRepository.classes,
            classesRepository.selectedWard,
            classesRepository.wards,
            badgesNotifier.badges
        ) { classes, selectedWard, wards, badges ->
            _classes.value = mapper.mapClasses(classes, selectedWard, wards, badges)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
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
