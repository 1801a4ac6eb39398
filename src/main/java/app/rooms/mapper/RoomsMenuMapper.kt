package app.rooms.mapper

import app.badges.ClassBadge
import classitems.ClassItem
import com.branelor.classes.menu.WardDTO
import menuitems.ClassRowItem
import ui.model.ClassMenuUI
import ui.model.WardUI
import wards.WardItem

/** Maps the rooms data to the rows of the rooms menu and the ward/class pickers. */
class RoomsMenuMapper {

    /** The wards, the one with [selectedId] marked. */
    fun mapWards(wards: List<WardDTO>, selectedId: String): List<WardItem> = wards.map { ward ->
        val first = ward.firstName.orEmpty()
        val last = ward.lastName.orEmpty()
        WardItem(
            id = ward.userId.orEmpty(),
            isSelected = ward.userId == selectedId,
            pictureUrl = ward.avatarUrl,
            nameInitials = listOf(first, last).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }.joinToString(""),
            name = "$first $last".trim(),
        )
    }

    /** The classes in menu order: those with unread items first, then by name. */
    fun mapClasses(classes: List<ClassItem>, badges: List<ClassBadge>): List<ClassItem> =
        classes.sortedWith(compareByDescending<ClassItem> { unread(it.id, badges) > 0 }.thenBy { it.name.lowercase() })

    /** The class rows of the menu: each class with its unread count, the one with [selectedId] marked. */
    fun mapClassRows(selectedId: String, classes: List<ClassItem>, badges: List<ClassBadge>): List<ClassRowItem> =
        classes.map { ClassRowItem(it.id, it.name, unread(it.id, badges), it.id == selectedId) }

    /** A class of the class picker with the unread count of its [badges]. */
    operator fun invoke(item: ClassItem, badges: List<ClassBadge>): ClassMenuUI =
        ClassMenuUI(item.id, item.name, badges.filter { it.classId == item.id }.sumOf { it.total })

    /** The classes of the class picker, by name. */
    fun mapToTabs(classes: List<ClassItem>, badges: List<ClassBadge>): List<ClassMenuUI> =
        classes.map { invoke(it, badges) }.sortedBy { it.className.lowercase() }

    /** A ward of the ward picker. */
    fun mapToWard(ward: WardDTO): WardUI =
        WardUI(ward.userId.orEmpty(), "${ward.firstName.orEmpty()} ${ward.lastName.orEmpty()}".trim(), ward.avatarUrl.orEmpty())

    private fun unread(classId: String, badges: List<ClassBadge>): Int =
        badges.filter { it.classId == classId }.sumOf { it.total }
}
