package settings

/** The signed-in user's app settings: the services (features) the user's account has. */
data class AppSettings(val features: List<Feature>) {
    /** One service of the account, e.g. "media" or "rooms", and whether it is switched on. */
    data class Feature(val name: String, val enabled: Boolean)
}
