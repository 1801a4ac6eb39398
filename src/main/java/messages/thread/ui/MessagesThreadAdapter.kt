/*
 * Turns a list of MessageUI items into chat rows for a RecyclerView, using one of five row layouts
 * per item. getItemViewType sorts each item by three tests: whether it is an unread separator,
 * whether its sender's userId matches the view model's current room user, and whether the message
 * is visible. onCreateViewHolder then inflates the matching binding, and onBindViewHolder fills it
 * in. Binding reads shared state from the view model (current user, selected thread, feature
 * flags) and also looks at the next item to decide whether to show the avatar. Attachments go
 * through a nested adapter built on every bind, and taps on option views reach
 * MessageOptionsClickListener with a code that differs per view.
 */
package messages.thread.ui

import android.graphics.drawable.Drawable
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ListAdapter
import app.chat.MessagesThreadCallback
import app.chat.MultiActionClickListener
import app.databinding.ReceivedMessageFlaggedHiddenItemBinding
import app.databinding.ReceivedMessageListItemBinding
import app.databinding.SentMessageFlaggedHiddenItemBinding
import app.databinding.SentMessageListItemBinding
import app.databinding.UnreadSeparatorListItemBinding
import attachments.AttachmentActionListener
import chat.ui.attachments.AttachmentPosition
import chat.ui.attachments.AttachmentSpacingDecoration
import chat.ui.attachments.MessagesAttachmentsAdapter
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.AssociationUI.AssignmentUI
import com.branelor.chat.ui.models.AssociationUI.PbisNoteUI
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import diffutils.DiffCallbackFactory
import kk.formatResolvedDate
import kk.formatResolvedTime
import kk.loadAvatar
import mathutils.BooleanUtils
import models.MessageType
import app.base.resolveThemeColor
import app.base.formatDateOrEmpty

/**
 * viewModel is read during binding for the current user id, the selected thread's group flag and
 * the feature flag manager. listener is handed to each nested attachments adapter. The holders get
 * this adapter, so they can reach both fields through holder.adapter.
 */
class MessagesThreadAdapter(
    val viewModel: MessagesThreadViewModel,
    val listener: AttachmentActionListener,
    val onMessageOptionsClicked: MessagesThreadCallback
) :
    ListAdapter<MessageUI, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        @JvmField
        val DIFF_CALLBACK = DiffCallbackFactory(11)

        /**
         * The view type ids only need to be distinct from one another, because onCreateViewHolder
         * switches on them. Their numeric order has no meaning, so the separator can use 5 while
         * the flagged types use 3 and 4.
         */
        private const val RECEIVED_MESSAGE_VIEW_TYPE = 0
        private const val SENT_MESSAGE_VIEW_TYPE = 1
        private const val UNREAD_SEPARATOR_TYPE = 5
        private const val RECEIVED_FLAGGED_VIEW_TYPE = 3
        private const val SENT_FLAGGED_VIEW_TYPE = 4

        /**
         * Values of MessageUI.status that get special handling on sent rows. Any other status
         * counts as delivered, which hides the status text and the failed icon.
         */
        private const val MESSAGE_STATUS_SENDING = 1
        private const val MESSAGE_STATUS_FAILED = 2
    }

    /**
     * Checks run in a fixed order: separator first, then sender, then visibility. For example, a
     * hidden message from another user returns RECEIVED_FLAGGED_VIEW_TYPE, and a hidden message
     * from the current user returns SENT_FLAGGED_VIEW_TYPE. A separator item never reaches the
     * sender test, so its createdBy is not read.
     */
    override fun getItemViewType(position: Int): Int {
        getItem(position)?.let {
            if (it.messageType == MessageType.MESSAGE_TYPE_SEPARATOR) {
                return UNREAD_SEPARATOR_TYPE
            }
            // A message counts as received when its creator's userId differs from the user of the
            // room currently open in the view model. Only then does isVisible choose between the
            // normal and the flagged received layout.
            if (it.createdBy.userId != viewModel.currentRoomInfo.userId) {
                return if (it.isVisible) {
                    RECEIVED_MESSAGE_VIEW_TYPE
                } else {
                    RECEIVED_FLAGGED_VIEW_TYPE
                }
            } else if (!it.isVisible) {
                return SENT_FLAGGED_VIEW_TYPE
            }
            return SENT_MESSAGE_VIEW_TYPE
        }

        // When getItem yields null for this position, the row falls back to the sent layout rather
        // than failing.
        return SENT_MESSAGE_VIEW_TYPE
    }

    /**
     * The holder's class decides which layout is filled in. Unread separator holders match none of
     * the branches, so they keep their inflated layout unchanged. Every visibility is set on each
     * bind, whichever way it goes, because holders are recycled and would otherwise keep state
     * from the previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ReceivedMessageViewHolder) {
            getItem(position)?.let { item ->
                holder.run {
                    binding.run {
                        ivAvatar.run {
                            // The sender's full name is both the accessibility label and the text
                            // fallback passed to loadAvatar, together with the placeholder
                            // colours.
                            contentDescription = item.createdBy.fullName
                            loadAvatar(
                                item.createdBy.avatarUrl,
                                item.createdBy.fullName,
                                item.createdBy.placeHolderBackgroundColor,
                                item.createdBy.placeHolderFontColor
                            )
                        }

                        name.run {
                            text = item.createdBy.fullName
                            contentDescription = item.createdBy.fullName
                        }
                        // The attribution view shows only for translated messages while the
                        // translation flag manager reports translation as not enabled. With any
                        // other combination it is removed from layout.
                        googleAttribution.visibility =
                            if (item.isTranslated && !adapter.viewModel.flagManager.isTranslationEnabled()) View.VISIBLE else View.GONE
                        rvAttachments.visibility = if (item.messageAttachments.any()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        // takeIf turns the trimmed original into null when the message is
                        // translated, and the elvis below then swaps in the trimmed translation.
                        // With isTranslated false the original text shows; with isTranslated true
                        // the translation shows instead.
                        var messageToDisplay =
                            item.content.trim().toString().takeIf { !item.isTranslated }

                        messageToDisplay = messageToDisplay
                            ?: item.contentTranslation.trim().toString()
                        content.run {
                            text = messageToDisplay
                            contentDescription = text
                        }

                        broadcastIndicator.visibility =
                            if (item.messageType == MessageType.MESSAGE_TYPE_BROADCAST) {
                                View.VISIBLE
                            } else View.GONE

                        broadcastIndicatorImage.visibility =
                            if (item.messageType == MessageType.MESSAGE_TYPE_BROADCAST) {
                                View.VISIBLE
                            } else View.GONE

                        // The timestamp text and description are still filled in even though the
                        // view starts hidden, so another code path only needs to toggle
                        // visibility.
                        timeAgo.run {
                            visibility = View.GONE
                            text = item.createdAt.formatDateOrEmpty()
                            contentDescription = item.createdAt
                        }
                        broadcastDivider.visibility = View.GONE
                        // The options button starts hidden but always gets a fresh listener bound
                        // to this item, so a recycled holder never acts on the previous message.
                        // Code 0 separates it from the other option views.
                        optionsView.run {
                            visibility = View.GONE
                            setOnClickListener(
                                MessageOptionsClickListener(
                                    adapter,
                                    item,
                                    0
                                )
                            )
                        }
                        // in group chats the avatar is shown only when the next message comes from another sender
                        if (holder.bindingAdapterPosition + 1 < adapter.snapshot().size) {
                            // In a group chat a repeated sender gets INVISIBLE rather than GONE,
                            // which keeps the avatar's space so consecutive bubbles stay aligned.
                            // For example, with sender A at positions 4, 5 and 6 and sender B at
                            // 7, rows 4 and 5 hide the avatar and row 6 shows it. Outside group
                            // chats the avatar is removed entirely.
                            ivAvatar.visibility = if (BooleanUtils.isTrue(viewModel.selectedThread.value?.isGroupChat)) {
                                val nextItem = adapter.getItem(holder.bindingAdapterPosition + 1)
                                if (nextItem?.createdBy?.id != item.createdBy.id) {
                                    View.VISIBLE
                                } else
                                    View.INVISIBLE
                            } else
                                View.GONE
                        } else {
                            // The last row has no next item to compare against, so in a group chat
                            // it always shows the avatar.
                            ivAvatar.visibility = if (BooleanUtils.isTrue(viewModel.selectedThread.value?.isGroupChat)) View.VISIBLE else View.GONE
                        }
                        if (item.messageAttachments.any()) {
                            // A new nested adapter is built on each bind, holding this item and
                            // START alignment for received messages. The spacing decoration is
                            // attached only when the RecyclerView has none yet, so recycled rows
                            // do not stack extra spacing on every bind.
                            AttachmentSpacingDecoration().let { attachmentSpacingDecoration ->
                                MessagesAttachmentsAdapter(
                                    viewModel,
                                    item,
                                    AttachmentPosition.START,
                                    adapter.listener
                                ).let { attachmentsAdapter ->
                                    rvAttachments.run {
                                        if (itemDecorationCount == 0) addItemDecoration(attachmentSpacingDecoration)
                                        // Inside rvAttachments.run, adapter refers to the
                                        // RecyclerView's own adapter property, not to the holder's
                                        // adapter used just above.
                                        adapter = attachmentsAdapter
                                        attachmentsAdapter.submitList(item.messageAttachments)
                                    }
                                }
                            }
                        }
                        // Resolves the theme's colorSecondary with reference resolution turned on,
                        // so outValue.data holds a final colour value. That value is used for the
                        // default message bubble below.
                        val outValue = TypedValue()
                        root.context.theme.resolveAttribute(
                            R.attr.colorSecondary,
                            outValue,
                            true
                        )

                        // An attachment-only message, whose content is empty after trimming, hides
                        // the text bubble and leaves just the attachment list.
                        bubble.run {
                            visibility = if (item.content.trim().toString().length > 0) {
                                View.VISIBLE
                            } else
                                View.GONE
                        }

                        //styling for broadcast and default messages
                        if (item.messageType == MessageType.MESSAGE_TYPE_DEFAULT) {
                            // Default messages take the theme colour. Broadcasts and messages
                            // carrying a PbisNoteUI association get a white card with the
                            // broadcast outline drawable instead.
                            bubble.setCardBackgroundColor(outValue.data)
                        } else if (item.messageType == MessageType.MESSAGE_TYPE_BROADCAST
                            || item.associationUI is PbisNoteUI
                        ) {
                            bubble.run {
                                setCardBackgroundColor(context.getColor(R.color.primaryWhite))
                                background = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.card_broadcast)
                            }
                        }

                        // The note card appears only for a PbisNoteUI association. Its text is
                        // copied from the association, and the smart cast needs the explicit cast
                        // because associationUI is read through a property.
                        if (item.associationUI is PbisNoteUI) {
                            pbisNoteCard.run {
                                visibility = View.VISIBLE
                                setCardBackgroundColor(context.getColor(R.color.primaryWhite))
                            }
                            pbisNoteText.text = (item.associationUI as PbisNoteUI).note
                        } else {
                            pbisNoteCard.visibility = View.GONE
                        }

                        // The flag icon needs the message to be flagged and also the flag details
                        // to allow the current room user to see the flag. Either test failing
                        // hides it.
                        if (item.isFlagged && item.flagDetails.isFlagVisible(viewModel.currentRoomInfo.userId)) {
                            ivFlaggedIcon.visibility = View.VISIBLE
                        } else
                            ivFlaggedIcon.visibility = View.GONE

                        // Resolution visibility is decided by flagDetails for the current user,
                        // not by isFlagged. The string's two placeholders receive the formatted
                        // date and time of resolvedAt, in that order.
                        if (item.flagDetails.isResolutionVisible(viewModel.currentRoomInfo.userId)) {
                            with(resolvedText) {
                                visibility = View.VISIBLE
                                text = String.format(
                                    holder.binding.root.context.getString(R.string.flagged_message_visible_resolved_at),
                                    formatResolvedDate(item.flagDetails.resolvedAt),
                                    formatResolvedTime(item.flagDetails.resolvedAt)
                                )
                            }
                        } else
                            resolvedText.visibility = View.GONE
                    }
                }
            }
        } else if (holder is SentMessageViewHolder) {
            getItem(position)?.let { item ->
                holder.run {
                    binding.run {
                        // Sent rows show the trimmed original content only. Translation is not
                        // consulted here.
                        messageText.text = item.content.trim().toString()

                        // Read receipts depend on the "rooms-messages-seen-receipts" flag.
                        // markAsRead chooses the seen or the sent checkmark, and only the row at
                        // adapter position 0 shows the icon.
                        if (adapter.viewModel.flagManager.isEnabled("rooms-messages-seen-receipts")) {
                            receiptIcon.run {
                                if (item.markAsRead) {
                                    setBackgroundResource(R.drawable.ic_seen_checkmark)
                                } else {
                                    setBackgroundResource(R.drawable.ic_sent_checkmark)
                                }
                                visibility =
                                    if (holder.bindingAdapterPosition == 0) View.VISIBLE else View.GONE
                            }
                        }
                        ivMessageFailed.run {
                            val status = item.status
                            // Starting a ChangeBounds transition on the parent before the
                            // visibility change animates the surrounding views into their new
                            // positions when the failed icon appears or disappears.
                            TransitionManager.beginDelayedTransition(parent as ViewGroup, ChangeBounds())
                            visibility = if (status == MESSAGE_STATUS_FAILED) View.VISIBLE else View.GONE
                        }
                        timeAgo.run {
                            // As with the receipt, only the row at adapter position 0 shows its
                            // timestamp. Every other sent row keeps the text but hides the view.
                            visibility = if (holder.bindingAdapterPosition == 0) {
                                View.VISIBLE
                            } else
                                View.GONE
                            contentDescription = item.createdAt
                            text = item.createdAt.formatDateOrEmpty()
                        }
                        //assignment
                        if (item.associationUI is AssignmentUI) {
                            assignmentView.run {
                                // An AssignmentUI association with an empty id hides the
                                // assignment view, but its click listener is still attached with
                                // code 1.
                                visibility = if ((item.associationUI as AssignmentUI).id.isNotEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                                setOnClickListener(
                                    MessageOptionsClickListener(
                                        adapter,
                                        item,
                                        1
                                    )
                                )
                            }
                        } else {
                            assignmentView.visibility = View.GONE
                        }
                        statusText.run {
                            val status = item.status
                            // Sending shows the "sending" label in colorOnSurface with no icon.
                            // Failed shows the retry label in colorError with a warning icon at
                            // the start. Any other status hides the view.
                            if (status != MESSAGE_STATUS_SENDING && status != MESSAGE_STATUS_FAILED) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                                setTextColor(
                                    if (status == MESSAGE_STATUS_FAILED) {
                                        resolveThemeColor(context, R.attr.colorError)
                                    } else {
                                        resolveThemeColor(context, R.attr.colorOnSurface)
                                    }
                                )
                                text = context.getString(
                                    if (status == MESSAGE_STATUS_FAILED) R.string.tap_to_send_again_label else R.string.sending
                                )
                                val drawable: Drawable? = if (status == MESSAGE_STATUS_FAILED) {
                                    ContextCompat.getDrawable(context, R.drawable.ic_warning_16)
                                } else null
                                // Passing null for the start drawable clears a warning icon that a
                                // recycled holder may still show from an earlier failed message.
                                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            }
                            // The listener with code 2 is attached whatever the status, so tapping
                            // the label of a failed message can reach the retry handling.
                            setOnClickListener(
                                MessageOptionsClickListener(
                                    adapter,
                                    item,
                                    2
                                )
                            )
                        }
                        bubble.run {
                            visibility = if (item.content.trim().toString().length > 0) {
                                View.VISIBLE
                            } else
                                View.GONE
                            // Tapping the bubble goes through MultiActionClickListener, which
                            // receives the holder and this adapter along with the item.
                            setOnClickListener(MultiActionClickListener(1, item, holder, adapter))
                        }

                        //styling for broadcast and default messages
                        if (item.messageType == MessageType.MESSAGE_TYPE_BROADCAST) {
                            bubble.run {
                                setCardBackgroundColor(context.getColor(R.color.primaryWhite))
                                background = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.card_broadcast)
                            }
                        }

                        //pbis note
                        if (item.associationUI is PbisNoteUI) {
                            pbisNoteCard.run {
                                visibility = View.VISIBLE
                                setCardBackgroundColor(context.getColor(R.color.primaryWhite))
                            }
                            pbisNoteText.text = (item.associationUI as PbisNoteUI).note
                        } else {
                            pbisNoteCard.visibility = View.GONE
                        }
                        rvAttachments.run {
                            visibility = if (item.messageAttachments.any()) {
                                View.VISIBLE
                            } else View.GONE
                            if (item.messageAttachments.any()) {
                                val attachmentSpacingDecoration = AttachmentSpacingDecoration()
                                // Uses holder.adapter explicitly because, inside
                                // rvAttachments.run, a bare adapter would resolve to the
                                // RecyclerView's adapter property. END alignment places sent
                                // attachments on the trailing side.
                                val attachmentsAdapter = MessagesAttachmentsAdapter(
                                    holder.adapter.viewModel,
                                    item,
                                    AttachmentPosition.END,
                                    holder.adapter.listener
                                )
                                // The same once-only decoration check as on received rows, which
                                // keeps spacing from growing each time a recycled row is bound.
                                if (itemDecorationCount == 0) addItemDecoration(attachmentSpacingDecoration)
                                adapter = attachmentsAdapter
                                attachmentsAdapter.submitList(item.messageAttachments)
                            }
                        }
                        // For failed messages the current constraints of layout are cloned, the
                        // failed icon and status text are rewired, and the result is applied back,
                        // so only the listed connections change.
                        val constraintSet = ConstraintSet()
                        //Adjusting retry failed send icon based on whether or not the message has text content
                        if (item.status == MESSAGE_STATUS_FAILED) {
                            constraintSet.run {
                                clone(layout)
                                // Without text content the icon sits at the parent's end, aligned
                                // to the attachment list's top and bottom. The attachments end 14
                                // pixels before the icon, and the status text hangs below the
                                // attachments, ending at their start.
                                if (item.content.isEmpty()) {
                                    connect(
                                        ivMessageFailed.id,
                                        ConstraintSet.BOTTOM,
                                        rvAttachments.id,
                                        ConstraintSet.BOTTOM,
                                        0
                                    )
                                    connect(
                                        ivMessageFailed.id,
                                        ConstraintSet.END,
                                        ConstraintSet.PARENT_ID,
                                        ConstraintSet.END,
                                        0
                                    )
                                    connect(
                                        ivMessageFailed.id,
                                        ConstraintSet.TOP,
                                        rvAttachments.id,
                                        ConstraintSet.TOP,
                                        0
                                    )
                                    connect(
                                        rvAttachments.id,
                                        ConstraintSet.END,
                                        ivMessageFailed.id,
                                        ConstraintSet.START,
                                        14
                                    )
                                    connect(
                                        statusText.id,
                                        ConstraintSet.END,
                                        rvAttachments.id,
                                        ConstraintSet.START,
                                        0
                                    )
                                    connect(
                                        statusText.id,
                                        ConstraintSet.TOP,
                                        rvAttachments.id,
                                        ConstraintSet.BOTTOM,
                                        0
                                    )
                                } else {
                                    // With text content the icon instead aligns to the bubble's
                                    // top and bottom at the parent's end, and the status text
                                    // starts under the bubble's start edge.
                                    connect(
                                        ivMessageFailed.id,
                                        ConstraintSet.BOTTOM,
                                        bubble.id,
                                        ConstraintSet.BOTTOM,
                                        0
                                    )
                                    connect(
                                        ivMessageFailed.id,
                                        ConstraintSet.END,
                                        ConstraintSet.PARENT_ID,
                                        ConstraintSet.END,
                                        0
                                    )
                                    connect(
                                        ivMessageFailed.id,
                                        ConstraintSet.TOP,
                                        bubble.id,
                                        ConstraintSet.TOP,
                                        0
                                    )
                                    connect(
                                        statusText.id,
                                        ConstraintSet.START,
                                        bubble.id,
                                        ConstraintSet.START,
                                        0
                                    )
                                    connect(
                                        statusText.id,
                                        ConstraintSet.TOP,
                                        bubble.id,
                                        ConstraintSet.BOTTOM,
                                        0
                                    )
                                }
                                applyTo(layout)
                            }
                        }
                        // The info button starts hidden but always gets a listener bound to this
                        // item with code 3, the last of the four option codes used in this
                        // adapter.
                        bInfo.run {
                            visibility = View.GONE
                            setOnClickListener(
                                MessageOptionsClickListener(
                                    adapter,
                                    item,
                                    3
                                )
                            )
                        }
                    }
                }
            }
        } else if (holder is ReceivedFlaggedViewHolder) {
            getItem(position)?.let { item ->
                holder.run {
                    binding.run {
                        // The container's accessibility label is the flagged string formatted with
                        // the sender's name, so screen readers still say who sent the hidden
                        // message.
                        container.contentDescription = String.format(
                            root.context.getString(R.string.flagged_string),
                            item.createdBy.fullName
                        )

                        // A flag that is still open and unresolved uses the "hidden by content
                        // moderator" wording; otherwise the "resolved" wording is used. Both
                        // strings are formatted with the date and time taken from resolvedAt.
                        hiddenText.text = if (item.flagDetails.isOpen && item.flagDetails.isUnresolved) {
                            String.format(
                                root.context.getString(R.string.flagged_message_hidden_by_content_moderator_at),
                                formatResolvedDate(item.flagDetails.resolvedAt),
                                formatResolvedTime(item.flagDetails.resolvedAt)
                            )
                        } else
                            String.format(
                                root.context.getString(R.string.flagged_message_hidden_resolved_at),
                                formatResolvedDate(item.flagDetails.resolvedAt),
                                formatResolvedTime(item.flagDetails.resolvedAt)
                            )
                    }
                }
            }
        } else if (holder is SentFlaggedViewHolder) {
            getItem(position)?.let { item ->
                holder.run {
                    binding.run {
                        // The sent flagged row repeats the received flagged logic: the
                        // accessibility label names the sender, and the hidden text picks the
                        // moderator wording only while the flag is open and unresolved.
                        container.contentDescription = String.format(
                            root.context.getString(R.string.flagged_string),
                            item.createdBy.fullName
                        )

                        hiddenText.text = if (item.flagDetails.isOpen && item.flagDetails.isUnresolved) {
                            String.format(
                                root.context.getString(R.string.flagged_message_hidden_by_content_moderator_at),
                                formatResolvedDate(item.flagDetails.resolvedAt),
                                formatResolvedTime(item.flagDetails.resolvedAt)
                            )
                        } else
                            String.format(
                                root.context.getString(R.string.flagged_message_hidden_resolved_at),
                                formatResolvedDate(item.flagDetails.resolvedAt),
                                formatResolvedTime(item.flagDetails.resolvedAt)
                            )
                    }
                }
            }
        }
    }

    /**
     * Each view type from getItemViewType maps to exactly one binding, inflated against parent
     * without attaching, so RecyclerView can add it itself. Message holders also receive this
     * adapter, which their binding code uses to reach the view model and the attachment listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RECEIVED_MESSAGE_VIEW_TYPE -> {
                ReceivedMessageViewHolder(
                    this,
                    ReceivedMessageListItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            SENT_MESSAGE_VIEW_TYPE -> {
                SentMessageViewHolder(
                    this,
                    SentMessageListItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            UNREAD_SEPARATOR_TYPE -> {
                val view = UnreadSeparatorListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                UnreadSeparatorViewHolder(view)
            }
            // Flagged holders get only their binding, without the adapter, because their rows need
            // nothing beyond the item's flag details and the sender's name.
            RECEIVED_FLAGGED_VIEW_TYPE -> {
                return ReceivedFlaggedViewHolder(
                    ReceivedMessageFlaggedHiddenItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            // Any id not listed above ends in an IllegalStateException, so a new view type has to
            // be added both here and in getItemViewType.
            SENT_FLAGGED_VIEW_TYPE -> {
                return SentFlaggedViewHolder(
                    SentMessageFlaggedHiddenItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            else -> throw IllegalStateException()
        }
    }
}
