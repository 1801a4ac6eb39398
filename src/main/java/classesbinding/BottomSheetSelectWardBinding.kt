/*
 * Wraps the ward sheet's root view and its RecyclerView with no binding component. inflate builds
 * the view itself rather than through DataBindingUtil.
 */
package classesbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of bottom_sheet_select_ward: the ward list. */
class BottomSheetSelectWardBinding(root: View) : PlainBinding(null, root) {
    val rvWards: RecyclerView = root.findViewById(R.id.rvWards)

    companion object {
        // The view is always inflated unattached and then added to the parent only when asked, so
        // a null parent skips the add.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BottomSheetSelectWardBinding(inflater.inflate(R.layout.bottom_sheet_select_ward, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
