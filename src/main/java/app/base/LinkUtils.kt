package app.base

/** Text shown for a link: the address found in it (an HTML anchor or a bare URL), without its scheme. */
object LinkUtils {

    @JvmStatic
    fun toDisplayText(link: String?): String =
        link.extractMatch().removePrefix("https://").removePrefix("http://").removeSuffix("/")
}
