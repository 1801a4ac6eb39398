package com.branelor.chat.ui.models

import android.os.Parcelable
import flags.FlagResolutionType
import flags.MessageFlagStatus
import kotlinx.parcelize.Parcelize

/**
 * A report on a message. Only the reporter sees the flag while it is open, and the moderator's
 * decision once resolved (when the message stayed visible).
 */
@Parcelize
data class FlagDetailsUI(
    val status: MessageFlagStatus = MessageFlagStatus.MESSAGE_FLAG_STATUS_UNSPECIFIED,
    val messageFlagId: String = "",
    val reportedBy: ReporterUI = ReporterUI(),
    val resolvedAt: String = "",
    val resolutionType: FlagResolutionType = FlagResolutionType.RESOLUTION_TYPE_UNSPECIFIED,
) : Parcelable {
    val isOpen: Boolean get() = status == MessageFlagStatus.MESSAGE_FLAG_STATUS_OPEN

    val isResolved: Boolean get() = status == MessageFlagStatus.MESSAGE_FLAG_STATUS_RESOLVED

    val isUnresolved: Boolean get() = !isResolved

    fun isFlaggedByMe(userId: String): Boolean = reportedBy.userId.isNotEmpty() && reportedBy.userId == userId

    fun isFlagVisible(userId: String): Boolean = isOpen && isFlaggedByMe(userId)

    fun isResolutionVisible(userId: String): Boolean =
        isResolved && resolutionType == FlagResolutionType.RESOLUTION_TYPE_VISIBLE && isFlaggedByMe(userId)
}
