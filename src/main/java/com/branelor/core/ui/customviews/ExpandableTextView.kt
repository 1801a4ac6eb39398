package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first [collapsedLines] lines and opens to its full length on a tap (a
 * second tap closes it again).
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var collapsedLines = 3

    var expanded = false
        set(value) {
            field = value
            post { updateExpandState(this) }
        }

    init {
        setOnClickListener { expanded = !expanded }
        maxLines = collapsedLines
    }

    companion object {
        /** Applies the view's expanded state to its line limit, once the text is laid out. */
        @JvmStatic
        fun updateExpandState(view: ExpandableTextView) {
            view.maxLines = if (view.expanded) Int.MAX_VALUE else view.collapsedLines
        }
    }
}
