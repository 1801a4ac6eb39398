/*
 * A note action that carries the note to be opened.
 */
package app.behavior.ui

import app.ui.model.PbisNoteUI

class OpenNote(val note: PbisNoteUI) : NoteAction
