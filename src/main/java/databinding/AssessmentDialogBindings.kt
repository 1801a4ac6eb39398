/*
 * View bindings for three assessment dialogs, each built on RoomsBinding with a null binding
 * component and its views looked up by id once at construction. Each companion inflate inflates
 * with attach set to false and then adds the view to parent itself when asked. That way the
 * binding is always built on the layout's own root rather than on the parent. Only
 * SubmitAssessmentDialogBinding holds state beyond views: setting assessmentId or title calls
 * invalidateAll, and bindViews writes a nonzero title into the title view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.branelor.wmrhsd.R

/** Binding of save_and_exit_dialog.xml. */
class SaveAndExitDialogBinding(root: View) : RoomsBinding(null, root) {
    val saveButton: Button = root.findViewById(R.id.saveButton)
    val discardButton: Button = root.findViewById(R.id.discardButton)

    override fun bindViews() = Unit

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SaveAndExitDialogBinding(inflater.inflate(R.layout.save_and_exit_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** Binding of unable_to_save_dialog.xml. */
class UnableToSaveDialogBinding(root: View) : RoomsBinding(null, root) {
    val exitButton: Button = root.findViewById(R.id.exitButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)

    override fun bindViews() = Unit

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            UnableToSaveDialogBinding(inflater.inflate(R.layout.unable_to_save_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** Binding of submit_assessment_dialog.xml: [title] is a string resource shown as the dialog's title. */
class SubmitAssessmentDialogBinding(root: View) : RoomsBinding(null, root) {
    val submitButton: Button = root.findViewById(R.id.submitButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
    private val titleView: TextView = root.findViewById(R.id.tv_title)

    var assessmentId: Int = 0
        set(value) { field = value; invalidateAll() }

    var title: Int = 0
        set(value) { field = value; invalidateAll() }

    override fun bindViews() {
        // A title of 0, the default, leaves the layout's own title text in place, since 0 is never
        // a valid resource id for setText.
        if (title != 0) titleView.setText(title)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SubmitAssessmentDialogBinding(inflater.inflate(R.layout.submit_assessment_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
