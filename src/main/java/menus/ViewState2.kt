package menus

/** Dining info shown under the menus: the disclaimer text and its link text (both may be absent). */
data class ViewState2(val text: String?, val linkText: String?)
