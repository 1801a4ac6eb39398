/*
 * Wraps a single UI message as a MessageBase value.
 */
package app.chat

import com.branelor.chat.ui.models.MessageUI

class MessageState(val message: MessageUI) : MessageBase()
