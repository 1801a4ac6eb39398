package com.branelor.media.formsv2.details.models

/** A file question row's new list of files (by name): only its files list is redrawn. */
data class AttachmentsPayload(val attachments: List<String>)
