package com.branelor.chat.provider.domain.models

/** A file of a message; [size] and [localPath] are set while a picked file waits to be sent. */
data class MessageAttachment(
    val id: String,
    val fileName: String,
    val originalFileName: String,
    val mimeType: String,
    val url: String,
    val isFlagged: Boolean = false,
    val size: Long = 0,
    val localPath: String? = null,
)
