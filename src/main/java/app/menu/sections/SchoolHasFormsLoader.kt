/*
 * Runs a forms query with the view model's repository and emits, as a LiveData Boolean, whether
 * any forms came back. The same answer is written to shared preferences under
 * "school_has_forms_data", and the forms visible in the school menu are kept on the model for
 * SectionsMenuCombiner.
 */
package app.menu.sections

import androidx.lifecycle.LiveDataScope
import com.branelor.app.main.menu.sections.SectionsMenuViewModel
import forms.FormsQuery
import kotlinx.coroutines.flow.collectLatest
import mathutils.ResourceSuccess

suspend fun LiveDataScope<Boolean>.loadSchoolHasForms(model: SectionsMenuViewModel) {
    FormsQuery(model.repository, 1, 1, "").flow
        .collectLatest { response ->
            if (response is ResourceSuccess) {
                model.forms =
                    response.data!!.items.filter { it.schoolAppMenuVisibility == true }
                // The Boolean counts all items, not just the menu-visible ones, so it can be true
                // while model.forms is empty.
                emit(response.data!!.items.isNotEmpty())
                model.sharedPreferencesManager.putBoolean(
                    "school_has_forms_data",
                    response.data!!.items.isNotEmpty()
                )
            } else {
                // Any response other than ResourceSuccess counts as having no forms.
                emit(false)
                model.sharedPreferencesManager.putBoolean("school_has_forms_data", false)
            }
        }
}
