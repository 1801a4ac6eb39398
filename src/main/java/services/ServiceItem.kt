package services

/** A service of the user's account (id, name and its value, e.g. a URL). */
data class ServiceItem(
    val id: String,
    val name: String,
    val value: String
)
