package stringutils

import app.base.parseUtcDate

/** A number the service sends as text, as a whole number; 0 when it is none. */
fun String.fromStringToInt(): Int = toDoubleOrNull()?.toInt() ?: 0

/** Whether [value] is a date-time of one of the service's forms. */
fun isValidDateString(value: String): Boolean = parseUtcDate(value) != null
