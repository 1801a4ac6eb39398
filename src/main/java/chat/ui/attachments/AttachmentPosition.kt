package chat.ui.attachments

import profilemodels.SchoolProfile

/** The side a message's attachments stand on: received messages START, the user's own END. */
enum class AttachmentPosition { START, END }

typealias Gravity = AttachmentPosition

typealias AttachmentSpacingDecoration = attachments.SpacingItemDecoration

/** The signed-in user's id, as the attachment rows check a report's visibility with it. */
internal val SchoolProfile.value: String get() = userId
