/*
 * Loads the details of the currently selected class and exposes them as LiveData for the class
 * info screen. A coroutine on the injected dispatcher collects the current class flow and, for
 * each class id that is not empty, fetches that class's info and then posts title, items, empty
 * and loading in that order. The items list holds the class itself followed by its teachers. A
 * separate uiState combines three repository flows into a Triple that viewModelScope shares
 * eagerly.
 */
package com.branelor.rooms.classinfo.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import app.classes.RoomClassesViewModel as ClassesRepository
import classinfo.ClassInfoRepository as CurrentClassUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.mapping.ClassesMapper
import app.rooms.RoomsInfoRepository
import classinfodata.ClassInfoDataSource as ClassInfoUseCase
import mathutils.ResourceSuccess

@HiltViewModel
class ClassInfoViewModel @Inject constructor(
  currentClassUseCase: CurrentClassUseCase,
  private val classInfoUseCase: ClassInfoUseCase,
  private val mapper: ClassesMapper,
  dispatcher: CoroutineDispatcher,
  classesRepository: ClassesRepository,
  roomsInfoRepository: RoomsInfoRepository,
) : NavigationViewModel() {

  private val classState =
    currentClassUseCase.repository.classStateFlow.asLiveData()

  private val _title = MutableLiveData("")
  val title: LiveData<String> get() = _title

  private val _loading = MutableLiveData(false)
  val loading: LiveData<Boolean> get() = _loading

  val _empty = MutableLiveData<Boolean>()
  val empty: LiveData<Boolean> get() = _empty

  private val _items = MutableLiveData<List<Any>>(emptyList())
  val items: LiveData<List<Any>> get() = _items

  val uiState =
    combine(
      roomsInfoRepository.displayNameWithEmailFlow,
      roomsInfoRepository.headerTitleFlow,
      classesRepository.classStateFlow,
      ::Triple,
    ).stateIn(
      viewModelScope,
      SharingStarted.Eagerly,
      ""
    )

  init {
    _loading.value = false
    _empty.value = true
    viewModelScope.launch(dispatcher) {
      // Each class selected loads that class's details and teachers into items.
      currentClassUseCase.repository.classStateFlow.collect { state ->
        val classId = state.content.id
        // An empty id is skipped without touching loading, so the previous title and items stay on
        // screen.
        if (classId.isEmpty()) return@collect
        _loading.postValue(true)
        // Any result that is not a ResourceSuccess counts as no data, which posts an empty title
        // and an empty list and sets empty to true.
        val classInfo = (classInfoUseCase(classId) as? ResourceSuccess)?.data
        _title.postValue(classInfo?.className.orEmpty())
        // For a class with two teachers the list has three entries: the class info, then each
        // teacher in order.
        _items.postValue(if (classInfo == null) emptyList() else listOf(classInfo) + classInfo.teachers)
        _empty.postValue(classInfo == null)
        _loading.postValue(false)
      }
    }
  }
}
