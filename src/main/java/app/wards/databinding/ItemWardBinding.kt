/*
 * Holds the ward row's name text and avatar image, each looked up by id once from the root when
 * the binding is built. Nothing here sets their content.
 */
package app.wards.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of item_ward: a ward's avatar and name. */
class ItemWardBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val tvStudentName: TextView = root.findViewById(R.id.tvStudentName)
    val ivStudentAvatar: ImageView = root.findViewById(R.id.ivStudentAvatar)
}
