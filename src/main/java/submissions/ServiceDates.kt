/*
 * Parses the service's UTC timestamps and formats them as a date or a time in the device's locale
 * and zone. Both formatters return "" when parsing fails.
 */
package submissions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The service's timestamps: "2024-03-01T10:00:00.000000Z" (UTC). */
fun parseServiceDate(value: String): Date? = try {
    // Fraction digits past the third are dropped so they are read as milliseconds; ".123456Z"
    // becomes ".123Z".
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(value.replace(Regex("(\\.\\d{3})\\d+Z$"), "$1Z"))
} catch (e: ParseException) {
    null
}

fun formatServiceDate(value: String): String =
    parseServiceDate(value)?.let { SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(it) }.orEmpty()

fun formatServiceTime(value: String): String =
    parseServiceDate(value)?.let { SimpleDateFormat("h:mm a", Locale.getDefault()).format(it) }.orEmpty()

