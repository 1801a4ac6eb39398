/*
 * Builds a vertical prompt in code: a picture, a title, a subtitle and two buttons, stacked and
 * centred. Setters fill in the text and pass clicks on. The picture's visibility depends on both
 * the small flag, kept in the view's tag, and whether a drawable is set. setSmallDialog and
 * setLargeDrawable each recompute it, so either may be called first.
 */
package com.branelor.core.ui.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A permission prompt: a picture, a title, a subtitle and accept / deny buttons. Shown large inside
 * PermissionDialog, or small (no picture) inside a feed.
 */
class PermissionEmbedded @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val title = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        gravity = Gravity.CENTER_HORIZONTAL
    }
    private val subtitle = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER_HORIZONTAL
    }
    private val acceptButton = Button(context)
    private val denyButton = Button(context)

    /**
     * Children are added in this order, which is their order on screen from top to bottom.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(subtitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(acceptButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(denyButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** A small prompt leaves the picture out. */
    fun setSmallDialog(small: Boolean) {
        // Example: small false with no drawable yet still hides the picture; a later
        // setLargeDrawable with a drawable shows it.
        image.visibility = if (small || image.drawable == null) GONE else VISIBLE
        // Stored as a Boolean in the view's tag; setLargeDrawable compares the tag with true, so
        // an unset tag counts as not small.
        tag = small
    }

    fun setAcceptButton(text: String) {
        acceptButton.text = text
    }

    fun setDenyButton(text: String) {
        denyButton.text = text
    }

    fun setTitleText(text: String) {
        title.text = text
    }

    fun setSubtitleText(text: String) {
        subtitle.text = text
        // An empty subtitle takes no space, leaving the title directly above the buttons.
        subtitle.visibility = if (text.isEmpty()) GONE else VISIBLE
    }

    fun getSubtitleText(): String = subtitle.text.toString()

    fun setLargeDrawable(drawable: Drawable?) {
        image.setImageDrawable(drawable)
        // A null drawable hides the picture even in a large prompt.
        image.visibility = if (drawable == null || tag == true) GONE else VISIBLE
    }

    fun setOnAcceptClickListener(listener: () -> Unit) {
        acceptButton.setOnClickListener { listener() }
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        denyButton.setOnClickListener { listener() }
    }
}
