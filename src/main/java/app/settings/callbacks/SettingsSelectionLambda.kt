/*
 * Runs settings screen callbacks chosen by an action code and casts the single untyped argument
 * per branch. Codes 0, 1 and 5 open SelectionBottomSheetDialog pickers, and their results come
 * back into new instances of this class with codes 6, 8 and 7, so the picker and its handler share
 * one dispatch table. The remaining codes update bound labels, row click state, the default
 * organization, or the language through an event. The last branch saves the chosen list by
 * launching SaveSchoolsTask in the view model's scope.
 */
package app.settings.callbacks

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.core.ui.InstructionDialog
import com.branelor.media.settings.ui.SettingsFragment
import com.branelor.media.settings.ui.SettingsViewModel
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import dialogs.InstructionDismissAction
import kotlinx.coroutines.launch
import com.branelor.core.ui.models.IdName
import language.LanguageItem as Language

class SettingsSelectionLambda(
    val fragment: SettingsFragment,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Any code above 7 lands in the list save branch, and an argument of the wrong type throws
        // ClassCastException at the cast.
        when (action) {
            0 -> onDefaultOrganizationClick(it as View)
            1 -> onNotificationsClick(it as View)
            2 -> onFullSchoolListChange(it as Boolean)
            3 -> onTimezoneSelected(it as IdName?)
            4 -> onSchoolListChange(it as List<*>)
            5 -> onSelectionLayout(it as View)
            6 -> onDefaultOrgSelected(it as IdName)
            7 -> onLanguageSelected(it as Language)
            else -> onNotificationGroupListChange(it as List<IdName>)
        }
    }

    private fun onNotificationGroupListChange(schools: List<IdName>) {
        val model = fragment.settingsViewModel
        // The save runs as a coroutine in the view model's scope, so it is tied to the view
        // model's lifetime rather than the fragment's.
        model.viewModelScope.launch(block = SaveSchoolsTask(model, schools))
    }

    private fun onLanguageSelected(item: Language) {
        fragment.settingsViewModel.onEvent(LanguageChangedEvent(item))
    }

    private fun onDefaultOrgSelected(selectedSchool: IdName) {
        val model: SettingsViewModel = fragment.settingsViewModel
        // Only the id of the chosen entry is stored; its name is not kept here.
        model.organizationRepository.setDefaultOrganizationId(selectedSchool.id)
    }

    private fun onSelectionLayout(it: View) {
        val languages = fragment.settingsViewModel.uiState.value.languages
        // No dialog opens while the language list is still null.
        if (languages != null) {
            val items = languages.toTypedArray()
            val currentLanguage = fragment.settingsViewModel.uiState.value.selectedLanguage
            // Preselects the languages whose name matches the current one
            val selected = items.filter { language -> language.name == currentLanguage?.name }
            SelectionBottomSheetDialog.show(
                fragment.parentFragmentManager,
                fragment.getResources().getString(R.string.settings_default_language),
                items,
                selected.toTypedArray(),
                false, true, true,
                onItemSelected = SettingsSelectionLambda(fragment, 7)
            )
        }
    }

    private fun onSchoolListChange(schools: List<*>) {
        val schoolsCount = schools.size
        // The list size both picks the plural form and is the number shown: 2 entries use the form
        // for 2 and show 2.
        SettingsFragment.bindingOf(fragment).schoolCountValue.text = fragment.getResources()
            .getQuantityString(R.plurals.school_count, schoolsCount, schoolsCount)
    }

    private fun onTimezoneSelected(defaultSchool: IdName?) {
        SettingsFragment.bindingOf(fragment).defaultSchoolValue.setText(defaultSchool?.name)
    }

    private fun onFullSchoolListChange(loaded: Boolean) {
        // Both rows accept clicks only while loaded is false. The one-time instruction check that
        // follows matches the notification screen, but here dismissal uses code 5.
        SettingsFragment.bindingOf(fragment).mySchoolsLayout.setClickable(!loaded)
        fragment.binding.defaultSchoolLayout.setClickable(!loaded)
        if (!fragment.settingsViewModel.sharedPrefsManager.preferences.getBoolean(
                "configure_settings_seen",
                false
            )
        ) {
            InstructionDialog.show(
                fragment.parentFragmentManager,
                fragment.getString(R.string.configure_settings),
                fragment.getString(R.string.customize_settings_message),
                InstructionDismissAction(5, fragment)
            )
        }
    }

    private fun onNotificationsClick(view: View) {
        // Falls back to the default title when the custom one is missing or empty
        val title = fragment.settingsViewModel.schoolListTitle.value?.takeIf { it.isNotEmpty() }
            ?: fragment.getResources().getString(R.string.my_schools_title)
        // Both arrays come from the same view model conversion: all organizations are the choices
        // and the selected ones are preselected. The picked items return with code 8.
        SelectionBottomSheetDialog.show(
            fragment.parentFragmentManager,
            title,
            fragment.settingsViewModel.toIdNameArray(fragment.settingsViewModel.organizations),
            fragment.settingsViewModel.toIdNameArray(fragment.settingsViewModel.selectedOrganizations),
            true,
            false,
            onItemsSelected = SettingsSelectionLambda(fragment, 8)
        )
    }

    private fun onDefaultOrganizationClick(view: View) {
        // When there is no default organization yet, a placeholder IdName is preselected in its
        // place, so the preselection array always has one entry.
        SelectionBottomSheetDialog.show(
            fragment.parentFragmentManager,
            fragment.getResources().getString(R.string.settings_default_organization),
            fragment.settingsViewModel.toIdNameArray(fragment.settingsViewModel.organizations),
            arrayOf(fragment.settingsViewModel.defaultOrganization.value ?: IdName("", 0L)),
            true, true,
            onItemSelected = SettingsSelectionLambda(fragment, 6),
        )
    }
}
