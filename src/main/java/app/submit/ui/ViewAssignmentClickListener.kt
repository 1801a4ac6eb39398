/*
 * Forwards a tap to the fragment's resetAttachments; every klass value takes the same path.
 */
package app.submit.ui

import android.view.View
import com.branelor.submit.assignment.ViewAssignmentFragment

class ViewAssignmentClickListener(
    val fragment: ViewAssignmentFragment,
    val klass: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (klass) {
            0 -> fragment.resetAttachments()
        
            else -> fragment.resetAttachments()
        
        }
    }
}
