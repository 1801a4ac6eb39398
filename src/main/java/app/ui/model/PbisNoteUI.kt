/*
 * Display model of a class note, carrying UI flags for expansion and translation alongside its
 * content.
 */
package app.ui.model

data class PbisNoteUI(
    val id: String,
    val classId: String,
    val author: AuthorUI,
    val body: String,
    val date: String,
    val isExpanded: Boolean,
    val isTranslated: Boolean,
) {
    companion object {
        /**
         * Builds a new note with only isExpanded replaced, matching copy(isExpanded = ...), and is
         * exposed to Java as a static method.
         */
        @JvmStatic
        fun withExpanded(
            note: PbisNoteUI,
            isExpanded: Boolean,
        ): PbisNoteUI =
            PbisNoteUI(
                note.id,
                note.classId,
                note.author,
                note.body,
                note.date,
                isExpanded,
                note.isTranslated,
            )
    }
}
