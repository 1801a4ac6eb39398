/*
 * Feeds the schools menu sheet. It exposes the repository's schools and selected school as
 * LiveData, plus fixed texts built once from resources, and a subscribeVisible flag that chooses
 * which list the sheet shows. menuMediator builds a new QuateVelMapper around the shared
 * selectedSchools list each time that flag changes. At start the view model sets the flag to true,
 * clears the user's choices whenever the repository's observed schools emit, and launches a load
 * of the schools. subscribeToSchools writes the choices back to the repository and then sets the
 * flag to false.
 */
package com.branelor.app.main.menu.schools

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.sections.Schools
import app.sections.SectionsRepository
import app.ui.listeners.QuateVelMapper
import com.branelor.wmrhsd.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.ArrayList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.prefs.SharedPreferencesManager
import quatevel.SchoolsTitleProvider
import app.base.NavigationViewModel

@HiltViewModel
class QuateVelViewModel @Inject constructor(
    private val repository: SectionsRepository,
    val sharedPreferencesManager: SharedPreferencesManager,
    resourceProvider: SchoolsTitleProvider,
) : NavigationViewModel() {
    val schools = repository.schoolsFlow.asLiveData()
    val menuMediator: MediatorLiveData<QuateVelMapper> =
        MediatorLiveData<QuateVelMapper>()
    val subscribeVisible = MutableLiveData<Boolean>()
    val filteredSchools = repository.selectedSchool.filterNotNull().asLiveData()
    /**
     * These are MutableStateFlows typed as StateFlow. Their text is fixed when the view model is
     * built, and no code here changes it again.
     */
    val titleText: StateFlow<String> = MutableStateFlow(resourceProvider.context.getString(R.string.my_schools_title))
    val subtitleText: StateFlow<String> = MutableStateFlow(resourceProvider.getSchoolsTitle())
    /**
     * Each text fills the single format argument of its resource string with one of two titles:
     * the my-schools title or the provider's schools title.
     */
    val seeMySchoolsText: StateFlow<String> = MutableStateFlow(
        formatString(
            resourceProvider.context.getString(R.string.see_my_schools),
            resourceProvider.context.getString(R.string.my_schools_title)
        )
    )
    val seeAllSchoolsText: StateFlow<String> = MutableStateFlow(
        formatString(
            resourceProvider.context.getString(R.string.see_all_schools),
            resourceProvider.getSchoolsTitle()
        )
    )
    val selectYourSchoolsText: StateFlow<String> = MutableStateFlow(
        formatString(
            resourceProvider.context.getString(R.string.select_your_schools),
            resourceProvider.getSchoolsTitle()
        )
    )
    /**
     * This is the same flow object as selectYourSchoolsText. The sheet reads it as the instruction
     * dialog's title.
     */
    val selectYourSchoolsLabel: StateFlow<String> = selectYourSchoolsText
    val customizeMenuText: StateFlow<String> = MutableStateFlow(
        formatString(
            resourceProvider.context.getString(R.string.customize_the_menu_by_choosing_the_schools),
            resourceProvider.getSchoolsTitle()
        )
    )
    val customizeMenuLabel: StateFlow<String> = customizeMenuText

    /**
     * This same list instance is handed to every QuateVelMapper built below, so clearing it
     * also empties the list those mappers hold.
     */
    val selectedSchools = ArrayList<Schools>()

    init {
        // The flag is set before addSource, so the mapped source already has a value and the
        // mediator emits a mapper as soon as it is observed.
        subscribeVisible.value = true
        // Each change of the flag builds a new mapper over the same selectedSchools list. That
        // mapper therefore sees whatever choices are in the list at any moment.
        menuMediator.addSource(subscribeVisible.map { visible ->
            QuateVelMapper(visible, selectedSchools)
        }) { mapper ->
            menuMediator.value = mapper
        }

        // The list is cleared on every emission of observeSchools, so any change to the stored
        // schools drops the choices made in the sheet.
        repository.observeSchools()
            .onEach {
                if (selectedSchools.isNotEmpty()) {
                    selectedSchools.clear()
                }
            }.launchIn(viewModelScope)

        // getSchools suspends. Running it in viewModelScope cancels the load if the view model is
        // cleared first.
        viewModelScope.launch {
            repository.getSchools()
        }
    }

    /**
     * String.format uses the default locale and fills the first format specifier with arg.
     */
    fun formatString(format: String, arg: String): String = String.format(format, arg)

    /** The sections repository, under the name the sheet's lists use. */
    val schoolsRepository: SectionsRepository get() = repository

    val preferences: SharedPreferencesManager get() = sharedPreferencesManager

    /**
     * Puts the checked schools on the menu and takes the others off. The selected school stays
     * on the menu.
     */
    suspend fun subscribeToSchools() {
        // A copy: each stored change makes the schools flow drop the choices while this loop waits.
        selectedSchools.toList().forEach { school ->
            repository.setSchoolActive(school.id, school.isSelected || school.id == repository.selectedSchool.value.id)
        }
        // This line runs only after every setSchoolActive call has returned. Setting the LiveData
        // value requires the main thread, so callers must resume on it.
        subscribeVisible.value = false
    }
}
