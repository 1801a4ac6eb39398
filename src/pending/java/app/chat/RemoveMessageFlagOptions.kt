package app.chat

import com.branelor.chat.ui.models.MessageUI
import ms.z_2

/**
 * Wraps the single message this flag-removal event refers to.
 */
data class RemoveMessageFlag(
    val message: MessageUI
) : z_2()
