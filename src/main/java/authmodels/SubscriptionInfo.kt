package authmodels

/** An organization's plan: its type and id, and the items it includes. */
data class SubscriptionInfo(
    val type: String,
    val id: Int,
    val items: List<SubscriptionItem>
)

data class SubscriptionItem(
    val name: String,
    val mobileEnabled: Boolean
)
