/*
 * Builds and opens the notification selection sheet for an event not yet handled. It loads the
 * items, makes sure one starts selected and groups them under organization headers. It then wires
 * the sheet's selection callback to SelectionChangeHandler.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import mathutils.FlagValue
import timber.log.Timber
import kotlin.jvm.internal.Ref
import notifications.NotificationItem

suspend fun MainActivity.showNotificationSheetCoroutine(it: FlagValue<Any?>) {
    Timber.d("ENTER SECTION BOTTOM with Event: ${it.content}")
    // A null from getContentIfNotHandled skips everything, so no sheet opens.
    it.getContentIfNotHandled()?.let {
        val model = this.mainViewModel
        val notificationItems = model.loadNotificationItems().toMutableList()
        val isAnySelected = Ref.BooleanRef()
        val firstItem = notificationItems.firstOrNull()
        val isAnyItemSelected = notificationItems.any { it.isSelected }
        // With nothing selected, the first item is preselected and isAnySelected is set, a flag
        // later passed to updateSubscriptions; an empty list only sets the flag.
        if (!isAnyItemSelected) {
            isAnySelected.element = true
            firstItem?.isSelected = true
        }
        // Every organization that has notifications gets a header item followed by its own items
        val groupedItems = ArrayList<NotificationItem>()
        // Organizations are walked in name order, and one without items gets no header; items
        // whose categoryId matches no organization are left out.
        for (organization in model.organizationRepository.organizations.value.sortedBy { it.name }) {
            val organizationItems = notificationItems
                .filter { it.categoryId == organization.id }
                .takeIf { it.isNotEmpty() }
            if (organizationItems != null) {
                groupedItems.add(NotificationItem(organization.name, organization.id))
                for (item in organizationItems) {
                    groupedItems.add(item)
                }
            }
        }
        val bottomSheetDialog = SelectionBottomSheetDialog.newInstance(
            manager = supportFragmentManager,
            title = resources.getString(R.string.push_notifications_get),
            items = groupedItems.toTypedArray(),
            selectedItems = notificationItems.filter { it.isSelected }.toTypedArray()
        )
        bottomSheetDialog.onSelectionChanged = SelectionChangeHandler(
            this@showNotificationSheetCoroutine,
            isAnySelected,
            bottomSheetDialog
        )
    }
}
