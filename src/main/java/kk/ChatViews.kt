package kk

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale

/**
 * A person's picture from [url], round; without one, a round placeholder in the person's
 * [backgroundColor] ([fontColor] tints its outline so it reads on any background).
 */
fun ImageView.loadAvatar(url: String?, name: String?, backgroundColor: Int, fontColor: Int) {
    contentDescription = name
    if (!url.isNullOrEmpty()) {
        background = null
        Glide.with(this).load(url).circleCrop().into(this)
    } else {
        Glide.with(this).clear(this)
        setImageDrawable(null)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(backgroundColor)
            setStroke(1, fontColor)
        }
    }
}

private fun parse(isoTime: String?): Date? =
    isoTime?.takeIf { it.isNotEmpty() }?.let { runCatching { Date.from(Instant.parse(it)) }.getOrNull() }

/** The day of a report's resolution ([resolvedAt], ISO time), e.g. "Dec 1, 2026"; "" when unknown. */
fun formatResolvedDate(resolvedAt: String?): String =
    parse(resolvedAt)?.let { SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(it) }.orEmpty()

/** The time of a report's resolution, e.g. "10:05 AM"; "" when unknown. */
fun formatResolvedTime(resolvedAt: String?): String =
    parse(resolvedAt)?.let { SimpleDateFormat("h:mm a", Locale.getDefault()).format(it) }.orEmpty()
