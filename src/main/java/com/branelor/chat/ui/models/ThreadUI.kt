package com.branelor.chat.ui.models

import android.os.Parcelable
import com.branelor.wmrhsd.R
import kotlinx.parcelize.Parcelize
import threadui.ThreadParticipantUI

/**
 * A chat thread as the conversation screen shows it. An empty [id] is a thread not created yet
 * (new-thread mode). [lastMessageReadAt] (ms) places the unread separator.
 */
@Parcelize
data class ThreadUI(
    val id: String = "",
    val participants: List<ThreadParticipantUI> = emptyList(),
    val title: String = "",
    val lastMessageReadAt: Long = 0,
    val wards: String = "",
) : Parcelable {
    /** More than one other person is in the thread (the selected thread holds the others only). */
    val isGroupChat: Boolean? get() = participants.size > 1

    /** The participants' first names, when the thread has no title. */
    fun threadName(): String = participants.joinToString(", ") { "${it.firstName} ${it.lastName}".trim() }

    /** The role label of the person written to (the first participant); the student label for a group. */
    fun participantRole(): Int = participants.firstOrNull()?.participantType?.takeIf { isGroupChat != true } ?: R.string.student_type
}
