package com.branelor.core.ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.branelor.wmrhsd.R
import com.google.android.material.card.MaterialCardView

/**
 * The content of the app's notification snackbar (layout notification_view): a card with an icon,
 * a title, a message and an optional button.
 */
class NotificationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val notificationCardView: MaterialCardView by lazy { findViewById(R.id.notificationCardView) }
    val notificationIcon: ImageView by lazy { findViewById(R.id.notificationIcon) }
    val notificationTitle: TextView by lazy { findViewById(R.id.notificationTitle) }
    val notificationMessage: TextView by lazy { findViewById(R.id.notificationMessage) }
    val notificationButton: Button by lazy { findViewById(R.id.notificationButton) }

    /** Swiping the card sideways by a third of its width hides it. */
    @SuppressLint("ClickableViewAccessibility")
    fun setOnBarTouchListener() {
        var startX = 0f
        notificationCardView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startX = event.rawX
                MotionEvent.ACTION_MOVE -> view.translationX = event.rawX - startX
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (Math.abs(view.translationX) > view.width / 3f) visibility = GONE
                    view.translationX = 0f
                }
            }
            true
        }
    }
}
