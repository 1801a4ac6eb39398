/*
 * Builds the UI entries by handing each class and its badges to the view model's mapper, then
 * sorts them.
 */
package app.binding

import com.branelor.classes.menu.WardClassesViewModel
import comparators.ClassMenuComparator
import app.badges.ClassBadge
import classitems.ClassItem
import ui.model.ClassMenuUi

// Maps each class together with its matching badges, then sorts the result
public suspend fun combineClasses(
    classes: List<ClassItem>,
    wardLinks: List<ClassBadge>,
    model: WardClassesViewModel,
    mode: Int
): List<ClassMenuUi> {
    val items = ArrayList<ClassMenuUi>(classes.size)
    for (classItem in classes) {
        val mapper = model.mapper
        val matching = ArrayList<ClassBadge>()
        for (badge in wardLinks) {
            // Each badge is checked against each class, so a class without badges gets an empty
            // list, and badges matching no class are dropped.
            if (classItem.id == badge.classId) {
                matching.add(badge)
            }
        }
        items.add(mapper.invoke(classItem, matching))
    }
    // A mode of 0 picks comparator 10, and any other mode picks 11.
    val comparator = ClassMenuComparator(if (mode == 0) 10 else 11)
    return items.sortedWith(comparator)
}
