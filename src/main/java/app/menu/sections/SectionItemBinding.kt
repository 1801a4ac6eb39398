package app.menu.sections

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of a sections-menu row (item_sections_menu.xml): the row, its icon and its name.
 * layoutIndex is the row layout's index among the generated bindings. (The shrinker merged this
 * name with another class under app.prefs; the row binding lives here.)
 */
class SectionItemBinding(
    val root: ConstraintLayout,
    val ivSectionIcon: AppCompatImageView,
    val tvSectionName: TextView,
    val layoutIndex: Int
)
