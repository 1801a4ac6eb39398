/*
 * Carries one MessageUI as a MessageDetailsEvent; two instances are equal exactly when their
 * wrapped messages are equal.
 */
package app.chat

import events.MessageDetailsEvent
import com.branelor.chat.ui.models.MessageUI

data class MessageDetails(val message: MessageUI) :
    MessageDetailsEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageDetails) return false
        val that = other
        if (message != that.message) return false
        return true
    }

    override fun toString(): String {
        return "MessageDetails(message=$message)"
    }
}
