/*
 * Acts as a MediatorLiveData source observer that rebuilds a SchoolSectionsState whenever a source
 * changes. It ignores the emitted item and reads the current values straight from the view model.
 * It posts null until both the current school and pollingData have values. Action 0 always leaves
 * forms null, while other codes attach model.forms as stored by loadSchoolHasForms.
 */
package app.menu.sections

import androidx.lifecycle.MediatorLiveData
import com.branelor.app.main.menu.sections.SectionsMenuViewModel

class SectionsMenuCombiner(
    private val liveData: MediatorLiveData<SchoolSectionsState?>,
    private val model: SectionsMenuViewModel,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (action) {
            0 -> {
                val currentSchool = model.organizationsLiveData.value
                val hasForms = model.pollingData.value
                val result =
                    if (currentSchool != null && hasForms != null) SchoolSectionsState(
                        currentSchool = currentSchool,
                        hasForms = hasForms,
                        forms = null
                    ) else null
                // Setting value directly requires this to run on the main thread, as is the case
                // for MediatorLiveData source callbacks.
                liveData.value = result
            }

            else -> {
                val forms = model.forms
                val currentSchool = model.organizationsLiveData.value
                val hasForms = model.pollingData.value
                // Only the school and hasForms decide whether a state is built; forms is passed
                // through as it is and may be null.
                val result = if (currentSchool != null && hasForms != null) {
                    SchoolSectionsState(
                        currentSchool = currentSchool,
                        hasForms = hasForms,
                        forms = forms
                    )
                } else if (currentSchool != null && hasForms != null && forms != null) {
                    SchoolSectionsState(
                        currentSchool = currentSchool,
                        hasForms = hasForms,
                        forms = forms
                    )
                } else {
                    null
                }

                liveData.value = result
            }
        }
    }
}
