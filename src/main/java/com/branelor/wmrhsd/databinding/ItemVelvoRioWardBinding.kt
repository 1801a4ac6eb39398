/*
 * Holds a ward row's picture and name views, found by id in the given root.
 */
package com.branelor.wmrhsd.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of item_rooms_menu_ward: a ward's picture and name. */
class ItemVelvoRioWardBinding(root: View) : PlainBinding(null, root) {
    val ivVelvoRioWardProfilePic: ImageView = root.findViewById(R.id.ivVelvoRioWardProfilePic)
    val tvVelvoRioWardNameItem: TextView = root.findViewById(R.id.tvVelvoRioWardNameItem)

    companion object {
        // Wraps an already inflated view; it inflates nothing and attaches nothing.
        @JvmStatic
        fun bind(view: View) = ItemVelvoRioWardBinding(view)
    }
}
