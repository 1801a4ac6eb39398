package app.behavior.ui

/** What the notes screen asks of the behaviour view model: OpenNote (expand/collapse) or ReplyToNote. */
sealed interface NoteAction
