package app.base

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.branelor.wmrhsd.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import android.util.Patterns
import timber.log.Timber
import mathutils.isNotNullOrEmpty
import mathutils.orFalse
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * Collection is cancelled whenever the owner drops below STARTED and begins again from scratch on
 * each return to STARTED, so the observer may see values again after a restart.
 */
fun <T> Flow<T>.collectWhenStarted(lifecycleOwner: LifecycleOwner, observer: suspend (T) -> Unit) {
    val state = Lifecycle.State.STARTED
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(state) {
            collect { observer(it) }
        }
    }
}

fun Context.showConfirmDialog(@StringRes title: Int, @StringRes message: Int, acceptAction: () -> Unit) {
    val declineAction: () -> Unit = {}

    val dialog = MaterialAlertDialogBuilder(this).apply {
        setTitle(resources.getString(title))
        setMessage(message)

        // The decline button only dismisses the dialog, and nothing runs for it.
        setNegativeButton(resources.getString(R.string.decline_dialog)) { _, _ ->
            declineAction()
        }

        setPositiveButton(resources.getString(R.string.accept_dialog)) { _, _ ->
            acceptAction()
        }
    }.create()

    dialog.show()
}

fun Context.openMapsNavigation(lat: String?, long: String?) {
    try {
        // A null lat or long is formatted as the text "null", not left out.
        val uri = String.format("google.navigation:q=%s,%s", lat, long).toUri()
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Pinned to the Maps app, so the intent fails if that app is missing and falls through
            // to the toast instead of opening another map app.
            setPackage("com.google.android.apps.maps")
        }
        startActivity(intent)
    } catch (ignore: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.install_maps), Toast.LENGTH_LONG).show()
    }
}

/**
 * Each character in the class is replaced by its own underscore, so the length stays the same,
 * e.g. "a:b?" becomes "a__?"-style "a_b_".
 */
fun String.sanitizeFileName(): String =
    this.replace("[|?*<\\\":>+\\\\[\\\\]/']".toRegex(), "_")

fun tintDrawable(context: Context, @AttrRes colorAttr: Int, drawable: Drawable?) {
    drawable?.let {
        val color = context.resolveThemeColor(colorAttr)
        DrawableCompat.setTint(it, color)
    }
}

fun showSnackbarRes(
    view: View,
    @StringRes message: Int,
    isError: Boolean = false,
    hasAction: Boolean = false,
    buttonCallback: () -> Unit = {},
) {
    val messageText = view.resources.getString(message)
    // Without hasAction the callback is dropped and no action button is passed, even if one was
    // supplied.
    val resolvedCallback = if (hasAction) buttonCallback else null
    val snackbar = makeSnackbar(
        view = view,
        messageText = messageText,
        buttonCallback = resolvedCallback?.let { cb ->
            View.OnClickListener { cb() }
        },
        imageRes = if (isError) R.drawable.ic_error else R.drawable.ic_success,
        viewBgColor = view.context.resolveThemeColor(
            if (isError) R.attr.colorError else R.attr.colorSuccess
        ),
        textColor = view.context.resolveThemeColor(
            if (isError) R.attr.colorOnError else R.attr.colorOnSuccess
        )
    )
    snackbar?.show()
}

fun showSnackbar(
    view: View,
    message: String,
    isError: Boolean = false,
    hasAction: Boolean = false,
    buttonCallback: () -> Unit = {},
) {
    val resolvedCallback = if (hasAction) buttonCallback else null
    val snackbar = makeSnackbar(
        view = view,
        messageText = message,
        buttonCallback = resolvedCallback?.let { cb ->
            View.OnClickListener { cb() }
        },
        imageRes = if (isError) R.drawable.ic_error else R.drawable.ic_success,
        viewBgColor = view.context.resolveThemeColor(
            if (isError) R.attr.colorError else R.attr.colorSuccess
        ),
        textColor = view.context.resolveThemeColor(
            if (isError) R.attr.colorOnError else R.attr.colorOnSuccess
        )
    )
    snackbar?.show()
}

fun View.showErrorSnackbarRes(@StringRes message: Int) {
    showSnackbarRes(this, message, isError = true, buttonCallback = {})
}

fun ViewGroup.showErrorSnackbar(message: String) {
    showSnackbar(this, message, isError = true, buttonCallback = {})
}

fun String?.parseDate(timeZone: TimeZone): Date? {
    return this?.let {
        // Order matters: parse() needs only a leading match, so the offset patterns come first and
        // the first pattern without an offset also accepts strings with a trailing "Z" or fraction
        // and drops those parts. Later patterns are reached only when an earlier one throws.
        val dateFormats = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.S'Z'",
            "yyyy-MM-dd HH:mm:ss"
        )

        for (pattern in dateFormats) {
            try {
                // This return leaves parseDate itself, not just the let block, through the inline
                // lambda. A fresh formatter is made on each attempt, so nothing is shared between
                // threads.
                return SimpleDateFormat(pattern).apply {
                    this.timeZone = timeZone
                }.parse(it)
            } catch (ignore: ParseException) {
                // Try next format
            }
        }
        // No pattern matched, so the result is null.
        null
    }
}

internal fun parseUtcDate(dateString: String?): Date? {
    return dateString.parseDate(TimeZone.getTimeZone("UTC"))
}

fun String.toCalendar(): Calendar {
    val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    val calendarEST = Calendar.getInstance()

    try {
        // If parsing throws, the calendar keeps the current time, not an empty value.
        val date = utcFormat.parse(this.replace(Regex("(\\.\\d{3})\\d+"), "$1")) ?: Date()
        calendarEST.time = date
    } catch (e: Exception) {
        Timber.e(e.message ?: "")
    }

    // Changing the zone after setting the time keeps the same instant and only changes how the
    // fields read.
    calendarEST.timeZone = TimeZone.getDefault()

    return calendarEST
}

fun CharSequence.removeAccents(): String {
    // NFD splits an accented letter into its base letter plus a combining mark, and the regex then
    // deletes the marks, e.g. "é" becomes "e".
    val normalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    return pattern.matcher(normalizedString).replaceAll("")
}

fun <T : Enum<T>> KClass<T>.enumValueOrDefault(name: String, default: T): T =
    this.java.enumConstants?.firstOrNull { e -> e.name == name } ?: default

/**
 * Helper function to handle the debouncing logic for query input.
 *
 * @param debounceJob A reference to the current debouncing job.
 * @param lifecycleScope The lifecycle scope used to launch the debouncing job.
 * @param debounceTime The debounce duration in milliseconds.
 * @param onDebouncedQuery The callback function called with the debounced query string.
 * @param newText The new text input from the user.
 */
private fun debounceQuery(
    debounceJob: Ref.ObjectRef<Job?>,
    lifecycleScope: LifecycleCoroutineScope,
    debounceTime: Long,
    onDebouncedQuery: (String) -> Unit,
    newText: String,
) {
    // The earlier pending job is cancelled first, so only text that stays unchanged for the whole
    // delay reaches the callback. Typing "a", "ab", "abc" quickly gives one call with "abc".
    debounceJob.element?.cancel(null)
    // Because the job runs in the lifecycle scope, a pending callback is dropped when that
    // lifecycle is destroyed.
    debounceJob.element = lifecycleScope.launch {
        delay(debounceTime)
        onDebouncedQuery(newText)
    }
}

fun ImageView.playThrillshareAnimation() {
    val animation = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_thrillshare_anim)
    animation?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            // Restarting on each end makes the animation loop. Posting runs the restart after the
            // end callback has returned.
            post { animation?.start() }
        }
    })

    setImageDrawable(animation)
    (drawable as Animatable?)?.start()
}

/**
 * Gives true when notifications are on and no channel is turned off or sits in a blocked group.
 * With no channels at all the result is true. Channels exist only from O, and group blocking only
 * from P.
 */
fun NotificationManagerCompat.areAllNotificationChannelsEnabled(): Boolean =
    areNotificationsEnabled() && (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !notificationChannels
                .map { channel ->
                    channel.importance != NotificationManager.IMPORTANCE_NONE && (
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                                    !getNotificationChannelGroup(channel.group)?.isBlocked.orFalse()
                            )
                }
                .any { enabled -> !enabled }
            )

fun Context.isAppInstalled(packageName: String): Boolean {
    val packageInfo = if (packageName.isNotNullOrEmpty()) {
        try {
            this.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (ignore: PackageManager.NameNotFoundException) {
            false
        }
    } else {
        false
    }

    if (!packageInfo) return false

    // This is reached only when the first lookup succeeded. A disabled package counts as not
    // installed.
    val applicationInfo = this.packageManager.getApplicationInfo(packageName, 0)
    return applicationInfo.enabled
}

fun ActivityResultLauncher<Intent>.launchCreateDocument(title: String, mimeType: String) =
    this.launch(Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        // Only openable targets are offered. EXTRA_TITLE is the suggested file name.
        addCategory(Intent.CATEGORY_OPENABLE)
        type = mimeType
        putExtra(Intent.EXTRA_TITLE, title)
    })

fun Context.shareText(message: String?) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, message)
    }
    // The chooser makes the user pick a target each time, even if a default is set.
    val shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_intent_text))
    this.startActivity(shareIntent)
}

/**
 * Sets a query listener on the SearchView that passes text changes to
 * [onDebouncingQueryTextChange] only once the input has stopped changing for the debounce delay.
 *
 * @param lifecycle Lifecycle whose coroutine scope runs the debouncing jobs.
 * @param onDebouncingQueryTextChange Called with the debounced query string.
 */
fun SearchView.setDebouncedQueryListener(
    lifecycle: Lifecycle,
    onDebouncingQueryTextChange: (String) -> Unit,
) {
    val lifecycleScope = lifecycle.coroutineScope
    // This mutable holder is shared by every text change of this listener, so each change can
    // cancel the previous one.
    val debounceJob = Ref.ObjectRef<Job?>()

    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            // Returning true marks the submit as handled, so SearchView does not run its own
            // search action.
            return true
        }

        override fun onQueryTextChange(modifiedQuery: String?): Boolean {
            debounceQuery(
                debounceJob,
                lifecycleScope,
                500L,
                onDebouncingQueryTextChange,
                modifiedQuery.orEmpty()
            )
            return true
        }
    })
}

fun Fragment.getPicturesDirPath(): String {
    return requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
}

fun String?.formatDate(): String {
    return try {
        val date = SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault()
        ).parse(this ?: "")

        val calendar = Calendar.getInstance().apply {
            if (date != null) {
                time = date
            }
        }

        val outputDateFormat =
            SimpleDateFormat(DateFormatSettings.defaultPattern, Locale.getDefault())
        // A null receiver parses "" and throws, which gives "Unknown". Text that parses is shown
        // in the default zone and locale.
        outputDateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Timber.e(e.message ?: "")
        "Unknown"
    }
}

/**
 * The [formatCalendarDefault] function formats a [Calendar] object into a string representation
 * based on a predefined date pattern.
 *
 * @param calendar The [Calendar] object to be formatted. This object represents a specific date and time.
 * @return A [String] representing the formatted date based on the predefined date pattern.
 */
fun formatCalendarDefault(calendar: Calendar): String {
    val datePattern = DateFormatSettings.defaultPattern
    return SimpleDateFormat(datePattern).format(calendar.time)
}

/**
 * The [String.formatDateTime] function formats a date string into a string representation
 * based on a predefined date and time pattern.
 *
 * @param isDateOnly Whether the output pattern contains only the date, without the time.
 * @param isUtcFormat Whether the provided date string is in UTC; otherwise it is read in the
 * default time zone.
 * @return A [String] representing the formatted date based on the predefined date pattern.
 */
fun String.formatDateTime(
    isDateOnly: Boolean,
    isUtcFormat: Boolean
): String {
    return try {
        val sourceTimeZone = if (isUtcFormat) (TimeZone.getTimeZone("UTC")) else null
        val destinationTimeZone = TimeZone.getDefault()

        val date = parseDate(
            sourceTimeZone ?: destinationTimeZone
        )
        // If parseDate found no match, the calendar keeps the current time, so the output is
        // "now", not "".
        val calendar = Calendar.getInstance(
            if (isUtcFormat) TimeZone.getTimeZone("UTC") else destinationTimeZone
        ).apply {
            if (date != null) {
                time = date
            }
        }

        calendar.timeZone = destinationTimeZone

        val datePattern = (if (isDateOnly) DateFormatSettings.dateOnlyPattern else DateFormatSettings.dateTimePattern).toString()
        // The formatter uses the default zone, so the output is local time whatever the source
        // zone was.
        val outputDateFormat = SimpleDateFormat(datePattern)

        outputDateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Timber.e(e.message ?: "")
        ""
    }
}

fun String.formatDateWithPattern(
    pattern: String
): String {
    return try {
        val calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
            this@formatDateWithPattern.parseDate(TimeZone.getDefault())?.let { time = it }
        }
        calendar.timeZone = TimeZone.getDefault()

        val outputDateFormat = SimpleDateFormat(pattern)
        outputDateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Timber.e(e.message ?: "")
        ""
    }
}

fun formatCalendarDatePattern(calendar: Calendar): String {
    val datePattern = DateFormatSettings.timePattern
    return SimpleDateFormat(datePattern).format(calendar.time)
}

fun String.convertDateToPattern(
    pattern: String,
    isUtcFormat: Boolean
): String {
    return try {
        val sourceTimeZone = if (isUtcFormat) TimeZone.getTimeZone("UTC") else null
        val destinationTimeZone = TimeZone.getDefault()

        // pattern describes only the input. The output always uses timePattern. The fallback uses
        // the general parseDate formats.
        val date = try {
            val sourceDateFormat = SimpleDateFormat(pattern).apply {
                timeZone = (sourceTimeZone ?: destinationTimeZone)
            }
            sourceDateFormat.parse(this)
        } catch (e: ParseException) {
            parseDate(
                sourceTimeZone ?: destinationTimeZone
            )
        }

        val calendar = Calendar.getInstance(
            if (isUtcFormat) TimeZone.getTimeZone("UTC") else destinationTimeZone
        ).apply {
            if (date != null) {
                time = date
            }
        }
        calendar.timeZone = destinationTimeZone

        val datePattern = DateFormatSettings.timePattern
        val outputDateFormat = SimpleDateFormat(datePattern)

        outputDateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Timber.e(e.message ?: "")
        ""
    }
}

/**
 * Fetches the title of a webpage from its URL.
 *
 * @param url The URL of the webpage.
 * @return The page title, or the URL if the page could not be loaded.
 */
fun fetchPageTitle(url: String): String {
    // Jsoup.connect().get() does blocking network I/O, so on Android this must run off the main
    // thread.
    return try {
        // Connect to the URL using Jsoup and retrieve the HTML document.
        val document = Jsoup.connect(url).get()

        // Select the "title" value by meta property, if it's specified.
        val linkElements = document.select("meta[property=og:title]")

        if (linkElements.isNotEmpty()) {
            val element = linkElements.firstOrNull { linkElement ->
                linkElement.hasAttr("content")
            }
            // If og:title tags exist but none has content, the result is "" instead of the page
            // title.
            element?.attr("content") ?: ""
        } else {
            // Use the page's <title> tag within the <head> section of the HTML document.
            document.title()
        }
    } catch (e: Exception) {
        // Handle any errors and return the URL in case of failure.
        Timber.e(e.message ?: "")
        // Any failure (network, HTTP status, parse) returns the URL unchanged.
        url
    }
}

fun String.formatDateOrUnknown(isDateOnly: Boolean): String {
    return if (!this.isNotNullOrEmpty()) {
        "Unknown"
    } else {
        try {
            val date = parseUtcDate(this) ?: return "Unknown"
            val myCalendar = Calendar.getInstance().apply {
                if (date != null) {
                    time = date
                }
            }
            myCalendar.timeZone = TimeZone.getDefault()

            val datePattern = if (isDateOnly) {
                DateFormatSettings.dateOnlyPattern
            } else {
                DateFormatSettings.dateTimePattern
            }.toString()
            SimpleDateFormat(datePattern)
                .format(myCalendar.time)
        } catch (e: ParseException) {
            Timber.e(e.message ?: "")
            "Unknown"
        }
    }
}

fun String.formatToDatePattern(): String {
    return try {
        val date = parseUtcDate(this) ?: return ""
        val calendar = Calendar.getInstance().apply {
            if (date != null) {
                time = date
            }
        }
        calendar.timeZone = TimeZone.getDefault()

        val datePattern = DateFormatSettings.timePattern
        val outputDateFormat = SimpleDateFormat(datePattern)

        outputDateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Timber.e(e.message ?: "")
        ""
    }
}

fun String.formatDateOrEmpty(): String {
    return if (!this.isNotNullOrEmpty()) {
        ""
    } else {
        try {
            val date = parseUtcDate(this) ?: return ""
            val myCalendar = Calendar.getInstance().apply {
                if (date != null) {
                    time = date
                }
            }
            myCalendar.timeZone = TimeZone.getDefault()

            val datePattern = DateFormatSettings.timePattern
            SimpleDateFormat(datePattern).format(myCalendar.time)
        } catch (e: ParseException) {
            Timber.e(e.message ?: "")
            ""
        }
    }
}

/**
 * Returns the page title for Google Drive and Google Docs links.
 *
 * @param url The URL of the page to fetch the title from.
 * @return The page title (or the URL if it could not be loaded) for Google Drive and
 * Google Docs links, otherwise the [url] itself.
 */
fun resolveGoogleDocUrl(url: String): String =
    if (url.isDriveLink()) fetchPageTitle(url)
    else if (url.startsWith("https://docs.google.com").orFalse()) {
        // Only Drive and Docs URLs reach the network. Any other URL is returned at once.
        fetchPageTitle(url)
    } else url

fun Calendar.isInPast(): Boolean {
    val currentCalendar = Calendar.getInstance()
    currentCalendar.time = Date(System.currentTimeMillis())

    // Strictly before, so a calendar equal to the current instant is not in the past.
    return this.before(currentCalendar)
}

fun String.formatDateTimeText(): String {
    val inputDateFormat = DateFormatSettings.defaultPattern

    val formattedDate = try {
        val sourceTimeZone = TimeZone.getDefault()

        val date = try {
            val sourceDateFormat = SimpleDateFormat(inputDateFormat).apply {
                timeZone = sourceTimeZone
            }
            sourceDateFormat.parse(this)
        } catch (e: ParseException) {
            parseDate(
                sourceTimeZone
            )
        }

        val calendar = Calendar.getInstance(
            sourceTimeZone
        ).apply {
            if (date != null) {
                time = date
            }
        }
        calendar.timeZone = sourceTimeZone
        val datePattern = DateFormatSettings.datePattern.toString()
        val outputDateFormat = SimpleDateFormat(datePattern)

        outputDateFormat.format(calendar.time)
    } catch (e: ParseException) {
        Timber.e(e.message ?: "")
        ""
    }

    val pattern = DateFormatSettings.defaultPattern
    // The date part reads the string in the default zone, and the time part parses it again in the
    // default zone through convertDateToPattern.
    return "$formattedDate at ${convertDateToPattern(pattern, false)}"
}

fun String?.extractMatch(): String {
    var result: String? = ""
    val pattern = Patterns.WEB_URL
    val matcher = pattern.matcher(this.orEmpty())

    // Only the last URL found in the text is kept.
    while (matcher.find()) {
        result = matcher.group()
    }

    // The kept match must also match the whole pattern by itself. Otherwise the result is "".
    if (result.isNullOrEmpty() || !pattern.matcher(result).matches()) {
        result = null
    }

    return result.orEmpty()
}

@ColorInt
fun Context.resolveThemeColor(@AttrRes color: Int): Int {
    val typedValue = TypedValue()
    val theme = this.theme
    // With resolveRefs true, a reference to another resource is followed to its final value before
    // data is read.
    theme.resolveAttribute(color, typedValue, true)
    return typedValue.data
}

fun View.hideKeyboard(editTextRef: View?) {
    // Focus is cleared first so the field does not bring the keyboard back.
    editTextRef?.clearFocus()

    val inputMethodManager = context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    val windowToken = this.windowToken
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun String.isDriveLink(): Boolean {
    return this.startsWith("https://drive.google.com").orFalse()
}

fun Int.dpToPx(): Int {
    val densityDpi = Resources.getSystem().displayMetrics.density
    // Uses the system display density and truncates, e.g. 10 dp at density 2.625 gives 26.25,
    // which becomes 26 px.
    return (this * densityDpi).toInt()
}
