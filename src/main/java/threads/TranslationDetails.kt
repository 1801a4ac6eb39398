package threads

/** A message's translation: [text] in [language]; [title] is the thread title in that language. */
data class TranslationDetails(
    val text: String = "",
    val language: String = "",
    val title: String = "",
)
