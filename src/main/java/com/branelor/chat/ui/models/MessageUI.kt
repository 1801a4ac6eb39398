package com.branelor.chat.ui.models

import android.os.Parcelable
import app.core.AttachmentUI
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import models.MessageType

/**
 * A row of the conversation. [status]: 1 sending, 2 failed, 3 sent. A row of type
 * MESSAGE_TYPE_SEPARATOR is the unread separator. [isTranslated] shows [contentTranslation].
 */
@Parcelize
data class MessageUI(
    val deliveryId: String = "",
    val id: String = "",
    val content: String = "",
    val translatedContent: String = "",
    val chatThreadId: String = "",
    val status: Int = 0,
    val createdAt: String = "",
    val sender: RecipientUI = RecipientUI(),
    val association: AssociationUI? = null,
    val attachments: List<AttachmentUI> = emptyList(),
    val isFlagged: Boolean = false,
    val flagDetails: FlagDetailsUI = FlagDetailsUI(),
    val messageType: MessageType = MessageType.MESSAGE_TYPE_DEFAULT,
    val markAsRead: Boolean = false,
    val visibility: Boolean = true,
    val showTranslation: Boolean = false,
    val threadTitle: String = "",
    val isSelected: Boolean = false,
    val translationLanguage: String = "",
) : Parcelable {
    val createdBy: RecipientUI get() = sender
    val messageAttachments: List<AttachmentUI> get() = attachments
    val associationUI: AssociationUI? get() = association
    val isVisible: Boolean get() = visibility

    @IgnoredOnParcel
    var contentTranslation: String = translatedContent

    @IgnoredOnParcel
    var isTranslated: Boolean = showTranslation

    /** The row shows its time and options (a tap toggles it). */
    @IgnoredOnParcel
    var expanded: Boolean = false
}
