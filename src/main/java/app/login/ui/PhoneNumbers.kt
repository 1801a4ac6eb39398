package app.login.ui

import android.util.Patterns

/** A phone number as the login fields accept it: digits with an optional "+" and separators. */
fun String?.isValidPhoneNumber(): Boolean =
    !isNullOrBlank() && Patterns.PHONE.matcher(this).matches() && count { it.isDigit() } >= 7
