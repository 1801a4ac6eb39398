package utils

/** The text as a web link: trimmed, with "https://" added when it names no scheme. */
fun String?.toLink(): String {
    val text = this?.trim().orEmpty()
    if (text.isEmpty() || text.contains("://")) return text
    return "https://$text"
}
