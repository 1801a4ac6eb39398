package com.branelor.app.main.menu.sections

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.base.NavigationViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import flows.MappedFlow
import forms.FormsRepository
import javax.inject.Inject
import mappers.NotificationMapper
import ms.a0_2
import preferences.SharedPreferencesManager
import app.sections.SectionsRepository
import app.menu.sections.SchoolHasFormsLoader
import app.menu.sections.SectionsMenuCombiner

@HiltViewModel
class SectionsMenuViewModel @Inject constructor(
    val organizationRepository: SectionsRepository,
    val formsRepository: FormsRepository,
    val mapper: NotificationMapper,
    val sharedPreferencesManager: SharedPreferencesManager,
) : NavigationViewModel() {
    val organizationsLiveData =
        MappedFlow(a0_2.n(organizationRepository.selectedSchool), 12).asLiveData()

    /**
     * The loader keeps running for 5 seconds after the last observer leaves, so a quick
     * configuration change does not restart it; after that it is cancelled.
     */
    private val pollingData = liveData(
        timeoutInMs = 5000L,
        block = SchoolHasFormsLoader(this, null)
    )

    /**
     * Sources are observed only while this has an active observer; each combiner gets the mediator
     * so either source can update it.
     */
    val mergedSections = MediatorLiveData<Any>().apply {
        addSource(organizationsLiveData, SectionsMenuCombiner(this, this@SectionsMenuViewModel, 0))
        addSource(pollingData, SectionsMenuCombiner(this, this@SectionsMenuViewModel, 1))
    }

    private val sectionsState = MutableLiveData<Any>()
    val exposedSectionsState = sectionsState
    lateinit var items: List<*>
}
