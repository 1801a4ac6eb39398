package app.main.tasks

import com.branelor.app.main.activity.PushNotificationMapper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import classmodel.ClassTab
import classmodel.ClassTabItem

/**
 * The screen a push notification or deep link opens: [content] is the notification's JSON
 * (`class_id`, `chat_thread_id`, `resource_id`) and [contentType] one of the [RoomType] routes.
 * A class announcement opens the class stream, classwork the class's classwork list, a chat message
 * its thread. Content that is not JSON, or names no class, opens nothing.
 */
fun RoomsSectionsMapper.toNavigationTarget(content: String, contentType: String): NavigationTarget? {
    if (content.isBlank() || contentType.isBlank()) return null
    val parsed = try {
        Gson().fromJson(content, PushNotificationMapper.Content::class.java)
    } catch (e: JsonParseException) {
        null
    } ?: return null
    val classId = parsed.classId ?: return null
    if (classId.isBlank()) return null
    return when (RoomType.values().firstOrNull { type -> type.routes.contains(contentType) }) {
        RoomType.STREAM -> ClassIdIdentity(classId)
        RoomType.CLASSWORK -> ClassIdKey(classId)
        RoomType.CHAT -> ClassThreadIdentity(classId, parsed.threadId.orEmpty())
        null -> null
    }
}

/** The signed-in user's rooms role ("teacher", "student", "guardian"...), or null when it has none. */
fun RoomsSectionsMapper.mapRole(role: String?): String? = role?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }

/** The tabs a class offers. */
fun RoomsSectionsMapper.mapSections(items: List<ClassTabItem>): List<ClassTab> = items.map { it.tab }

/** The class tabs as the main screen opens them; LOGIN is not a class tab. */
fun RoomsSectionsMapper.toSectionItems(tabs: List<ClassTab>): List<TabType> = tabs.mapNotNull { tab ->
    when (tab) {
        ClassTab.STREAMS -> TabType.STREAMS
        ClassTab.BEHAVIOR -> TabType.BEHAVIOR
        ClassTab.CLASSWORK -> TabType.CLASSWORK
        ClassTab.MATERIALS -> TabType.DOCUMENTS
        ClassTab.MESSAGES -> TabType.MESSAGES
        ClassTab.CLASS_INFO -> TabType.CLASS_INFO
        ClassTab.LOGIN -> null
    }
}

/** The main screen's mapper of push content and class tabs (its members are the functions above). */
class RoomsSectionsMapper
