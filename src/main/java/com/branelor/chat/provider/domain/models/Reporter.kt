/*
 * The user who reported a flagged message. Every field defaults to empty.
 */
package com.branelor.chat.provider.domain.models

data class Reporter(
    val id: String = "",
    val firstName: String = "",
    val friendlyId: String = "",
    val lastName: String = "",
    val userId: String = "",
)
