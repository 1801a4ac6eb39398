/*
 * Wraps the inflated views of the chat thread's row layouts, looking each view up by id once, when
 * the binding is built. Each binding is created only through its inflate function, which inflates
 * the layout without attaching it and then adds the view to the parent when asked. The
 * received-message binding also runs a tap-to-reveal timer on its root view. The sent-message
 * binding extends the data binding base class but binds nothing itself, so callers set all of its
 * views.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import com.google.android.material.card.MaterialCardView

/**
 * Row of a message from someone else (received_message_list_item). A tap on the bubble shows the
 * message's time and options for a few seconds.
 */
class ReceivedMessageListItemBinding private constructor(val root: View) {
    val ivAvatar: ImageView = root.findViewById(R.id.ivAvatar)
    val name: TextView = root.findViewById(R.id.name)
    val googleAttribution: View = root.findViewById(R.id.googleAttribution)
    val rvAttachments: RecyclerView = root.findViewById(R.id.rvAttachments)
    val content: TextView = root.findViewById(R.id.content)
    val broadcastIndicator: View = root.findViewById(R.id.broadcastIndicator)
    val broadcastIndicatorImage: View = root.findViewById(R.id.broadcastIndicatorImage)
    val timeAgo: TextView = root.findViewById(R.id.timeAgo)
    val broadcastDivider: View = root.findViewById(R.id.broadcastDivider)
    val optionsView: View = root.findViewById(R.id.optionsView)
    val bubble: MaterialCardView = root.findViewById(R.id.bubble)
    val pbisNoteCard: MaterialCardView = root.findViewById(R.id.pbisNoteCard)
    val pbisNoteText: TextView = root.findViewById(R.id.pbisNoteText)
    val ivFlaggedIcon: View = root.findViewById(R.id.ivFlaggedIcon)
    val resolvedText: TextView = root.findViewById(R.id.resolvedText)

    /**
     * The tap listener uses this one instance both to post and to cancel, because removeCallbacks
     * matches the same Runnable.
     */
    private val hideDetails = Runnable {
        timeAgo.visibility = View.GONE
        optionsView.visibility = View.GONE
    }

    init {
        // Each tap shows the time and options, cancels any pending hide and schedules a new one
        // 3000 ms later. Repeated taps therefore restart the window instead of hiding early: taps
        // at 0 s and 2 s hide the details at 5 s.
        bubble.setOnClickListener {
            timeAgo.visibility = View.VISIBLE
            optionsView.visibility = View.VISIBLE
            root.removeCallbacks(hideDetails)
            root.postDelayed(hideDetails, 3000)
        }
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReceivedMessageListItemBinding {
            // Passing the parent with false gives the view the parent's layout params without
            // adding it. If attachToParent is true but parent is null, nothing is added.
            val root = inflater.inflate(R.layout.received_message_list_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return ReceivedMessageListItemBinding(root)
        }
    }
}

/** Row of a message of the user's own (sent_message_list_item); the bubble's tap is the adapter's. */
class SentMessageListItemBinding private constructor(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * The cast requires the layout's root to be a ConstraintLayout; any other root throws
     * ClassCastException when the binding is built.
     */
    val layout: ConstraintLayout = root as ConstraintLayout
    val container: View = root
    val messageText: TextView = root.findViewById(R.id.messageText)
    val receiptIcon: ImageView = root.findViewById(R.id.receiptIcon)
    /**
     * messageMarker and timestamp return the same views as receiptIcon and timeAgo, so either name
     * changes one view.
     */
    val messageMarker: ImageView get() = receiptIcon
    val ivMessageFailed: ImageView = root.findViewById(R.id.ivMessageFailed)
    val timeAgo: TextView = root.findViewById(R.id.timeAgo)
    val timestamp: TextView get() = timeAgo
    val assignmentView: View = root.findViewById(R.id.assignmentView)
    val statusText: TextView = root.findViewById(R.id.statusText)
    val bubble: MaterialCardView = root.findViewById(R.id.bubble)
    val pbisNoteCard: MaterialCardView = root.findViewById(R.id.pbisNoteCard)
    val pbisNoteText: TextView = root.findViewById(R.id.pbisNoteText)
    val rvAttachments: RecyclerView = root.findViewById(R.id.rvAttachments)
    val bInfo: View = root.findViewById(R.id.bInfo)

    /**
     * Every data binding override is a no-op: no variable is accepted, hasPendingBindings is
     * always false and executeBindings does nothing, so invalidateAll only schedules an empty
     * rebind.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun invalidateAll() = requestRebind()
    override fun hasPendingBindings(): Boolean = false
    override fun executeBindings() = Unit

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SentMessageListItemBinding(inflater.inflate(R.layout.sent_message_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** Row of a received message a report hid (received_message_flagged_hidden_item). */
class ReceivedMessageFlaggedHiddenItemBinding private constructor(val root: View) {
    /**
     * container is root itself, under a second name.
     */
    val container: View = root
    val hiddenText: TextView = root.findViewById(R.id.hiddenText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ReceivedMessageFlaggedHiddenItemBinding(inflater.inflate(R.layout.received_message_flagged_hidden_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** Row of a sent message a report hid (sent_message_flagged_hidden_item). */
class SentMessageFlaggedHiddenItemBinding private constructor(val root: View) {
    /**
     * container is root itself, under a second name.
     */
    val container: View = root
    val hiddenText: TextView = root.findViewById(R.id.hiddenText)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SentMessageFlaggedHiddenItemBinding(inflater.inflate(R.layout.sent_message_flagged_hidden_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** The unread separator's row (unread_separator_list_item). */
class UnreadSeparatorListItemBinding private constructor(val root: View) {
    /**
     * Exposes only the root, because the separator row has no views to set.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            UnreadSeparatorListItemBinding(inflater.inflate(R.layout.unread_separator_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
