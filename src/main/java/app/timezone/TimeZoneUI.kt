package app.timezone

/**
 * Equality compares all three fields, so equal names with different offsets differ.
 */
data class TimeZoneUI(val name: String, val utcOffset : Int, val canonicalName:Boolean)
