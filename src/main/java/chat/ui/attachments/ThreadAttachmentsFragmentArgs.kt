package chat.ui.attachments

/** The all-attachments screen's arguments under the name its fragment imports. */
typealias ThreadAttachmentsFragmentArgs = MessagesThreadAttachmentsFragmentArgs
