package templates

/** Fills a layout-tag table: each layout's "layout/<name>_0" tag keys its resource id. */
object HtmlTemplates {
    @JvmStatic
    fun putEntries(
        firstId: Int,
        map: HashMap<Any?, Any?>,
        firstTag: String,
        secondId: Int,
        secondTag: String,
        thirdId: Int,
        thirdTag: String,
        fourthId: Int,
        fourthTag: String,
    ) {
        map[firstTag] = firstId
        map[secondTag] = secondId
        map[thirdTag] = thirdId
        map[fourthTag] = fourthId
    }
}
