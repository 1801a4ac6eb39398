package com.branelor.chat.provider.domain.models

/** A report (flag) on a message; [status] and [resolutionType] are the server's enum names. */
data class FlagDetails(
    val reportedBy: Reporter = Reporter(),
    val status: String = "",
    val messageFlagId: String = "",
    val resolvedAt: String = "",
    val resolutionType: String = "",
)
