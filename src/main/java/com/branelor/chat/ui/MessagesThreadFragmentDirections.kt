package com.branelor.chat.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R

/** Where the conversation screen goes (the actions of messagesThreadFragment in messages_nav_graph). */
object MessagesThreadFragmentDirections {
    private class Action(private val id: Int, private val args: Bundle) : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    /** The members of thread [threadId]. */
    fun actionMessagesThreadFragmentToChatThreadDetailsFragment(threadId: String): NavDirections =
        Action(R.id.action_messagesThreadFragment_to_chatThreadDetailsFragment, bundleOf("threadId" to threadId))

    /** Who received and read [item] of [thread]. */
    fun actionMessagesThreadFragmentToMessagesThreadDetailsFragment(item: MessageUI, thread: ThreadUI?): NavDirections =
        Action(R.id.action_messagesThreadFragment_to_messagesThreadDetailsFragment, bundleOf("item" to item, "thread" to thread))

    /** Report [item] of [thread]. */
    fun actionMessagesThreadFragmentToReportMessageFragment(item: MessageUI, thread: ThreadUI?): NavDirections =
        Action(R.id.action_messagesThreadFragment_to_reportMessageFragment, bundleOf("item" to item, "thread" to thread))
}
