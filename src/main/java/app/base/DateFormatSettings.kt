package app.base

/** The display patterns for dates and times used by the date helpers of AppExtensionsKt. */
object DateFormatSettings {
    /** A day as shown in lists, e.g. "Mar 05, 2024". */
    const val defaultPattern = "MMM dd, yyyy"

    const val dateOnlyPattern = "MMM dd, yyyy"

    const val dateTimePattern = "MMM dd, yyyy h:mm a"

    /** A time of day, e.g. "3:30 PM". */
    const val timePattern = "h:mm a"

    /** A day with its weekday, e.g. "Tuesday, March 5". */
    const val datePattern = "EEEE, MMMM d"
}
