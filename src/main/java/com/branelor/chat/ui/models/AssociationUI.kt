package com.branelor.chat.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a message was sent about. */
sealed class AssociationUI : Parcelable {
    abstract val id: String
    abstract val title: String

    @Parcelize
    data class AssignmentUI(override val id: String, override val title: String) : AssociationUI()

    /** A PBIS note; [note] is its text. */
    @Parcelize
    data class PbisNoteUI(override val id: String, override val title: String) : AssociationUI() {
        val note: String get() = title
    }
}
