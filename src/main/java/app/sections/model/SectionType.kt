package app.sections.model

/**
 * The kind of a school section. features lists the feature names the organization API sends for
 * sections of this kind; the first type listing a section's first feature gives its type.
 */
enum class SectionType(val features: List<String>) {
    HOME(listOf("home")),
    NEWS(listOf("news")),
    EVENTS(listOf("events")),
    ATHLETICS(listOf("athletics")),
    STAFF(listOf("staff")),
    DINING(listOf("dining")),
    NOTIFICATIONS(listOf("notifications")),
    DOCUMENT(listOf("documents")),
    DOCUMENTS(listOf("document_list")),
    FORMS(listOf("forms")),
    PAGES(listOf("pages")),
    FORMSV2(listOf("forms_v2")),
    FORMSV2_DETAIL(listOf("forms_v2_detail")),
    COMBINED_FEED(listOf("combined_feed")),
    LIVE_FEED(listOf("live_feed")),
    SETTINGS(listOf("settings")),
    STREAMS(listOf("streams")),
    MENUS(listOf("menus")),
    ROOMS(listOf("rooms"))
}
