/*
 * A note action carrying a note and the reply message text.
 */
package app.behavior.ui

import app.ui.model.PbisNoteUI

data class ReplyToNote(val note: PbisNoteUI, val message: String) : NoteAction
