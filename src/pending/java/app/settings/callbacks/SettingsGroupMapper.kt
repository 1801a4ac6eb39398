/*
 * Three function objects are bound to a SettingsViewModel. One groups notification items under the
 * selected categories, one stores the user's id as the selected school, and one exposes sections
 * for a school whenever the selection changes.
 */
package app.settings.callbacks

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import category.Category
import com.branelor.media.settings.ui.SettingsViewModel
import items.NotificationItem
import user.UserInfo

class SettingsGroupMapper(private val model: SettingsViewModel) : (List<NotificationItem>) -> List<NotificationItem> {
    override fun invoke(groups: List<NotificationItem>): List<NotificationItem> {
        val result = mutableListOf<NotificationItem>()
        // When the selection is null, the result stays empty.
        val selectedCategories = model.selection.value as List<Category>?
        selectedCategories?.sortedBy { it.name }?.mapNotNull { category ->
            groups.filter {
                it.categoryId == category.id
            }.takeIf {
                it.isNotEmpty()
            }?.also {
                result.add(NotificationItem(category.name, category.id))
                result += it
            }
        }
        return result
    }
}

class SettingsSchoolMapper(private val model: SettingsViewModel) : (UserInfo?) -> Unit {
    override fun invoke(userInfo: UserInfo?) {
        // A null user clears the selected school id.
        model.selectedSchoolId.value = userInfo?.id
    }
}

class SettingsSectionMapper(private val model: SettingsViewModel) : (Long) -> LiveData<List<Section>?> {
    override fun invoke(schoolId: Long): LiveData<List<Section>?> {
        return model.selection.switchMap {
            model.sectionsFor(schoolId)
        }
    }
}
