/*
 * Holds the settings screen's state: LiveData views of the selected organization, the user's
 * schools, the notification and biometric switches and the current language, plus an MVI view
 * state with the language list. createInitialState returns a state of true, null, null at once,
 * then loads the supported languages on the io dispatcher and replaces it with false, the matching
 * language and the list. A language choice goes through onEvent: onAction writes the code into
 * both request interceptors and the preferences, the view state takes the new language, and
 * languageEffects carries it to the fragment. The init block keeps side work running in
 * viewModelScope, including fetching available rooms on each organization change.
 */
package com.branelor.media.settings.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.application.ApplicationRepository as SchoolAppRepository
import app.sections.model.SchoolEntity as School
import app.classes.RoomClassesViewModel
import app.model.SelectionItem
import app.sections.SectionsRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.notifications.NotificationsResource as ChatFlowSource
import app.notifications.NotificationsRepository
import app.settings.callbacks.SettingsAction
import app.settings.callbacks.SettingsViewState
import app.settings.callbacks.LanguageChangeEffect
import app.settings.callbacks.LanguageChangedEvent
import app.rooms.RoomsInfoRepository
import app.notifications.mapper.NotificationMapper
import app.prefs.FetchSupportedLanguagesUseCase
import app.prefs.SharedPreferencesManager
import app.base.MviViewModel
import app.interceptors.SectionsRequestInterceptor as NewFlowDeviceIdInterceptor
import app.state.RoomsRequestInterceptor
import app.auth.AuthRepository
import app.coroutines.DispatcherProviderImpl as AppFactory
import y7.FeedItemMapper as SchoolMapper

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authAppRepository: AuthRepository,
    private val notificationsRepository: NotificationsRepository,
    schoolAppRepository: SchoolAppRepository,
    val organizationRepository: SectionsRepository,
    private val roomsInfoRepository: RoomsInfoRepository,
    private val classesRepository: RoomClassesViewModel,
    private val mapper: NotificationMapper,
    private val schoolMapper: SchoolMapper,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val dispatchers: AppFactory,
    private val fetchSupportedLanguagesUseCase: FetchSupportedLanguagesUseCase,
    private val interceptor: NewFlowDeviceIdInterceptor,
    private val roomsRequestInterceptor: RoomsRequestInterceptor
) : MviViewModel<SettingsViewState, SettingsAction>() {

    val selectedSchoolLiveData = organizationRepository.organization
        .asLiveData()
    /**
     * Left as a flow, not LiveData: the fragment collects it in a coroutine.
     */
    val isNotificationTypeListLoading = organizationRepository
        .isLoading

    private val isLoadingNotificationsList =
        organizationRepository.isNotificationsLoading.asLiveData()

    /**
     * == true turns a null organization or a null flag into false.
     */
    val isNotificationsSwitchChecked = organizationRepository.organization
        .map { it?.isNotificationsEnabled == true }
        .asLiveData()

    /**
     * A null state counts as false; each boolean then goes through getBiometricsState, on the main
     * thread, where LiveData.map runs.
     */
    val isBiometricSwitchOn = organizationRepository.biometricsState
        .map { it == true }
        .asLiveData()
        .map { organizationRepository.getBiometricsState(it) }

    private val notificationTypesLiveData =
        notificationsRepository.notificationTypesLiveData
            .map { mapper.toLocalNotificationTypes(it) }
            .asLiveData()
    private val breakingNewsNotificationTypesLiveData =
        notificationsRepository.notificationTypesLiveData
            .map { mapper.toBreakingNewsNotificationTypes(it) }
            .asLiveData()
    /**
     * Each new list of local types swaps in the LiveData returned for it and drops the previous
     * one.
     */
    val isLocalNotificationSwitchOn = notificationTypesLiveData.switchMap {
        notificationsRepository.getLocalNotificationsSwitchStatus(it)
    }

    private val currentLanguage = MediatorLiveData<String>()
    val currentLanguageLiveData: MediatorLiveData<String> = currentLanguage

    val themeSettings = organizationRepository.themeSettings
        .asLiveData()

    init {
        // A null school sets the language to null; the source runs only while the mediator is
        // observed, which the fragment's empty observer ensures.
        currentLanguageLiveData.addSource(schoolAppRepository.currentSchool.asLiveData()) { school ->
            currentLanguage.value = school?.language
        }
        notificationsRepository.notificationGroups
            .onEach { groups -> sharedPreferencesManager.hasNotificationGroups = groups.isNotEmpty() }
            .launchIn(viewModelScope)
        ChatFlowSource(notificationsRepository).flow.launchIn(viewModelScope)
        organizationRepository.observeSelectedOrganization()
            .onEach { roomsInfoRepository.getAvailableRooms() }
            .launchIn(viewModelScope)
        // This result is discarded; createInitialState runs the use case again and keeps its list.
        viewModelScope.launch(Dispatchers.IO) {
            fetchSupportedLanguagesUseCase()
        }
    }

    override fun createInitialState(): SettingsViewState {
        viewModelScope.launch(dispatchers.io) {
            val languages = fetchSupportedLanguagesUseCase()
            // With no saved language and a device locale of "en", the first language with code
            // "en" is chosen; with no match, the selection is null.
            setState(SettingsViewState(false, languages.firstOrNull { it.code == (sharedPreferencesManager.language ?: java.util.Locale.getDefault().language) }, languages))
        }
        // Returned at once, before the launched load replaces it.
        return SettingsViewState(true, null, null)
    }

    /**
     * Reads the current value without observing: a LiveData with no value yet gives an empty
     * array, and one school named "A" with id 7 gives one item.
     */
    fun getSelectableSchoolsLiveData(schools: LiveData<List<School>>): Array<SelectionItem> {
        return (schools.value?.map { school -> schoolMapper.toSelectionItem(school.name, school.id) }
            ?: emptyList())
            .toTypedArray()
    }

    /**
     * Both interceptors take the code synchronously; only the preference write is launched in a
     * coroutine.
     */
    override fun onAction(action: SettingsAction) {
        interceptor.language = action.language.code
        roomsRequestInterceptor.language = action.language.code
        viewModelScope.launch {
            sharedPreferencesManager.language = action.language.code
        }
    }

    val sessionManager: AuthRepository get() = authAppRepository
    val sessionCache get() = cache.SessionCache
    val contentStore get() = state.ContentStore
    val sharedPrefsManager: SharedPreferencesManager get() = sharedPreferencesManager
    val preferences: SharedPreferencesManager get() = sharedPreferencesManager
    val sectionsRepository: SectionsRepository get() = organizationRepository

    /** The user's schools, the active ones ("my schools", whose channels are on) and the default one. */
    val organizations: LiveData<List<School>> = organizationRepository.schools.asLiveData()
    val selectedOrganizations: LiveData<List<School>> =
        organizationRepository.schools.map { schools -> schools.filter { it.isActive } }.asLiveData()
    /**
     * A school with id 0 maps to null, so the default is null.
     */
    val defaultOrganization: LiveData<SelectionItem?> = organizationRepository.currentSchool
        .map { school -> school.takeIf { it.id != 0L }?.let { schoolMapper.toSelectionItem(it.name, it.id) } }
        .asLiveData()
    val currentChannels: LiveData<List<School>> get() = selectedOrganizations
    val pendingChannels: LiveData<List<School>> get() = organizations

    /** The schools sheet's own title; no service sends one, so the sheet falls back to its default. */
    val schoolListTitle = androidx.lifecycle.MutableLiveData<String?>()

    fun toIdNameArray(schools: LiveData<List<School>>): Array<SelectionItem> = getSelectableSchoolsLiveData(schools)

    /** The language the screen applies to the whole app once it is chosen. */
    val languageEffects = kotlinx.coroutines.channels.Channel<LanguageChangeEffect>(kotlinx.coroutines.channels.Channel.BUFFERED)

    /**
     * Order: the code is stored first, the state is copied from the current uiState, and then the
     * effect is sent; trySend does not suspend and drops the effect if the buffer is full.
     */
    fun onEvent(event: LanguageChangedEvent) {
        onAction(SettingsAction(event.item))
        setState(uiState.value.copy(selectedLanguage = event.item))
        languageEffects.trySend(LanguageChangeEffect(event.item))
    }
}
