/*
 * Holds the two text views of a class row, looked up by id once when the binding is made.
 */
package com.branelor.classsectionmenu.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of item_velvo_rio_class: a class's name and unread badge. */
class ItemVelvoRioClassBinding(root: View) : PlainBinding(null, root) {
    val tvVelvoRioClassNameItem: TextView = root.findViewById(R.id.tvVelvoRioClassNameItem)
    val tvVelvoRioClassNotificationsBadge: TextView = root.findViewById(R.id.tvVelvoRioClassNotificationsBadge)

    companion object {
        // Inflates without attaching, then adds the view to parent itself when attachToParent is
        // true; with a null parent nothing is added.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemVelvoRioClassBinding(inflater.inflate(R.layout.item_velvo_rio_class, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
