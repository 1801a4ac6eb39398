package com.branelor.chat.ui

import androidx.annotation.StringRes
import app.chat.FlagMessage
import app.chat.MessageDetails
import app.chat.OpenFailedMessageOptions
import app.chat.RemoveMessageFlagOptions
import app.chat.ShowOriginalText

/** How the conversation screen shows itself: the thread, or the recipient picker of a new thread. */
enum class ThreadViewState { FULL_SCREEN, MINI_VIEW }

/** An error shown by the conversation screen. */
data class ErrorViewState(@StringRes val messageRes: Int)

/** A short message shown by the conversation screen. */
data class ToastViewState(@StringRes val messageRes: Int)

/** The one-shot events of the conversation screen (the view model's eventFlow). */
sealed class MessageThreadEvent {
    object MaxAttachmentsReached : MessageThreadEvent()
    data class ShowFlagMessage(val action: FlagMessage) : MessageThreadEvent()
    data class ShowRemoveFlagOptions(val action: RemoveMessageFlagOptions) : MessageThreadEvent()
    object Idle : MessageThreadEvent()
    data class ShowFailedMessageOptions(val action: OpenFailedMessageOptions) : MessageThreadEvent()
    data class ShowOriginal(val action: ShowOriginalText) : MessageThreadEvent()
    data class OpenMessageDetails(val action: MessageDetails) : MessageThreadEvent()
    object ShowError : MessageThreadEvent()
    /** A thread was just created for the chosen people: it counts as read. */
    object MarkThreadRead : MessageThreadEvent()
    /** No one more may be added to the new thread. */
    object MaxParticipantsReached : MessageThreadEvent()
}
