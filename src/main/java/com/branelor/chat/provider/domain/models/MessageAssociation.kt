package com.branelor.chat.provider.domain.models

import models.MessageAssociationType

/** What a message was sent about (an assignment or a PBIS note), if anything. */
data class MessageAssociation(
    val type: MessageAssociationType? = null,
    val id: String = "",
    val title: String = "",
)
