package comparators

import ui.model.ClassMenuUI

/** The order of the class picker: [kind] 10 by name; 11 classes with unread items first, then by name. */
class ClassMenuComparator(private val kind: Int) : Comparator<ClassMenuUI> {
    override fun compare(a: ClassMenuUI, b: ClassMenuUI): Int = when (kind) {
        10 -> a.className.compareTo(b.className, ignoreCase = true)
        else -> compareValuesBy(a, b, { -it.badgeCount.coerceAtMost(1) }, { it.className.lowercase() })
    }
}
