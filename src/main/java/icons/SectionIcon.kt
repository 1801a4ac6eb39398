/*
 * Maps a section's icon name to a bundled drawable. fromName scans the entries in order and
 * returns the first one whose name matches exactly, or DEFAULT when none does.
 */
package icons

import androidx.annotation.DrawableRes
import com.branelor.wmrhsd.R

/** The bundled section icons, by the icon name a section carries; unknown names get the default. */
enum class SectionIcon(val iconName: String, @DrawableRes val iconRes: Int) {
    HOME("home", R.drawable.ic_section_home),
    NEWS("news", R.drawable.ic_section_news),
    EVENTS("events", R.drawable.ic_section_events),
    ATHLETICS("athletics", R.drawable.ic_section_athletics),
    STAFF("staff", R.drawable.ic_section_staff),
    DINING("dining", R.drawable.ic_section_dining),
    PAGES("pages", R.drawable.ic_section_pages),
    DOCUMENTS("documents", R.drawable.ic_section_documents),
    FORMS_V2("forms_v2", R.drawable.ic_section_forms),
    LIVE_FEED("live_feed", R.drawable.ic_section_feed),
    DEFAULT("", R.drawable.ic_section_default);

    companion object {
        /**
         * Matching is case sensitive: "News" or null falls back to DEFAULT.
         */
        fun fromName(name: String?): SectionIcon = values().firstOrNull { it.iconName == name } ?: DEFAULT
    }
}
