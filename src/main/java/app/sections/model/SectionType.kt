package app.sections.model

/**
 * The kinds of school sections. [features] are the feature names the school service lists for a
 * section of that kind; the first match picks the section's type.
 */
enum class SectionType(val features: List<String>) {
    HOME(listOf("home")),
    NEWS(listOf("news")),
    EVENTS(listOf("events", "calendar")),
    ATHLETICS(listOf("athletics")),
    STAFF(listOf("staff", "directory")),
    DINING(listOf("dining", "menus")),
    NOTIFICATIONS(listOf("notifications")),
    DOCUMENT(listOf("document")),
    DOCUMENTS(listOf("documents")),
    FORMS(listOf("forms")),
    PAGES(listOf("pages")),
    FORMSV2(listOf("forms_v2")),
    FORMSV2_DETAIL(emptyList()),
    COMBINED_FEED(listOf("combined_feed")),
    LIVE_FEED(listOf("live_feed")),
    MENUS(listOf("menu")),
    ROOMS(listOf("rooms")),
    STREAMS(listOf("streams")),
    SETTINGS(listOf("settings")),
}
