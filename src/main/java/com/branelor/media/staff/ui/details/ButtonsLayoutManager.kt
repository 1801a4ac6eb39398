/*
 * A GridLayoutManager built from layout-inflation constructor arguments that installs a
 * ButtonsSpanSizeLookup on itself, so that lookup decides each item's span.
 */
package com.branelor.media.staff.ui.details

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import detail.ButtonsSpanSizeLookup

class ButtonsLayoutManager(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    init {
        spanSizeLookup = ButtonsSpanSizeLookup(this)
    }
}
