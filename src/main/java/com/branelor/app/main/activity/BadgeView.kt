package com.branelor.app.main.activity

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A small count bubble: shows the count, "99+" above 99, and hides itself at zero. */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setBadgeCount(count: Int) {
        text = if (count > MAX_SHOWN) "$MAX_SHOWN+" else count.toString()
        visibility = if (count > 0) VISIBLE else GONE
    }

    private companion object {
        const val MAX_SHOWN = 99
    }
}
