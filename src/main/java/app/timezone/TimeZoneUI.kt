package app.timezone

/**
 * Equality compares all three fields, so equal names with different offsets differ.
 */
data class TimeZoneUI(val name: String, val utcOffset : Int, val canonicalName:String) {
    /** The zone id that is saved for the user (e.g. "America/New_York"). */
    val id: String get() = canonicalName
}
