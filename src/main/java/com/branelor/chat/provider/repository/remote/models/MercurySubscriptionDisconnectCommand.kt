package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

/** The socket command that ends the subscription [identifier] (ActionCable "unsubscribe"). */
@Keep
data class MercurySubscriptionDisconnectCommand(
    val command: String = "unsubscribe",
    val identifier: String,
)
