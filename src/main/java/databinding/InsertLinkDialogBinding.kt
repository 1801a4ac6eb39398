/*
 * Wraps an inflated insert_link_dialog view through PlainBinding and looks up the link field and
 * submit button once, when the binding is built; inflate is the usual way to create it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of insert_link_dialog: the link field and its submit button. */
class InsertLinkDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val linkEditText: EditText = root.findViewById(R.id.linkEditText)
    val submitButton: Button = root.findViewById(R.id.submitButton)

    companion object {
        // JvmStatic lets Java callers use inflate as a static method. The layout is inflated with
        // attachToRoot false, so a non-null parent only supplies layout params. The view is then
        // added by hand when attachToParent is true; with a null parent nothing is attached,
        // whatever the flag says.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            InsertLinkDialogBinding(null, inflater.inflate(R.layout.insert_link_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
