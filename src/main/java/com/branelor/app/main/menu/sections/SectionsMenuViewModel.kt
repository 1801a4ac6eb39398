package com.branelor.app.main.menu.sections

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.base.NavigationViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.forms.repository.FormsRepository
import app.menu.sections.SchoolSectionsState
import app.menu.sections.loadSchoolHasForms
import app.sections.model.CategoryItem
import app.sections.model.SectionType
import com.branelor.media.formsv2.provider.domain.models.FormV2
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject
import app.notifications.mapper.NotificationMapper
import app.prefs.SharedPreferencesManager
import app.sections.SectionsRepository
import app.menu.sections.SectionsMenuCombiner

@HiltViewModel
class SectionsMenuViewModel @Inject constructor(
    val organizationRepository: SectionsRepository,
    val formsRepository: FormsRepository,
    val mapper: NotificationMapper,
    val sharedPreferencesManager: SharedPreferencesManager,
) : NavigationViewModel() {
    val organizationsLiveData =
        organizationRepository.selectedSchool.asLiveData()

    /**
     * The loader keeps running for 5 seconds after the last observer leaves, so a quick
     * configuration change does not restart it; after that it is cancelled.
     */
    val pollingData = liveData(timeoutInMs = 5000L) { loadSchoolHasForms(this@SectionsMenuViewModel) }

    /**
     * Sources are observed only while this has an active observer; each combiner gets the mediator
     * so either source can update it.
     */
    val mergedSections = MediatorLiveData<SchoolSectionsState?>().apply {
        addSource(organizationsLiveData, SectionsMenuCombiner(this, this@SectionsMenuViewModel, 0))
        addSource(pollingData, SectionsMenuCombiner(this, this@SectionsMenuViewModel, 1))
    }

    private val sectionsState = MutableLiveData<Any>()
    val exposedSectionsState = sectionsState
    lateinit var items: List<*>

    /** The forms service of the school, as the forms loader names it. */
    val repository: FormsRepository get() = formsRepository

    /** The school's forms shown in the menu (those visible in the school app), once loaded. */
    var forms: List<FormV2>? = null

    /** The menu's state: its selected section is the repository's current one. */
    val menuState: SectionsMenuViewModel get() = this
    val selectedSection: StateFlow<CategoryItem?> get() = organizationRepository.currentSection

    /**
     * A tapped section: the current one only signals the menu; a form row opens the form; any
     * other section becomes the current section.
     */
    fun onSectionClicked(section: CategoryItem) {
        val current = organizationRepository.currentSection.value
        when {
            current != null && current.id == section.id && current.type == section.type -> sectionsState.value = current
            section.type == app.sections.model.SectionType.FORMSV2_DETAIL -> {
                // The row's form (ids compared as text) opens on its details from the screens the
                // first commit's row click (ActionClickListener kind 3) lists; from others nothing opens.
                val form = forms!!.first { it.id == section.id.toString() }
                if (current?.type in FORM_DETAILS_SOURCES) navigate(app.pages.FormV2ListDirections(form))
                sectionsState.value = Any()
            }
            else -> organizationRepository.selectSection(section.id, type = section.type)
        }
    }

    private companion object {
        val FORM_DETAILS_SOURCES = listOf(
            SectionType.HOME, SectionType.FORMS, SectionType.FORMSV2, SectionType.NEWS, SectionType.EVENTS, SectionType.DOCUMENTS,
            SectionType.STAFF, SectionType.LIVE_FEED, SectionType.MENUS, SectionType.PAGES, SectionType.ROOMS, SectionType.FORMSV2_DETAIL
        )
    }
}
