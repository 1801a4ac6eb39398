/*
 * Holds the views of one country-code row, looked up by id once in bind so that an adapter can
 * reuse them without searching the view tree again.
 */
package app.prefs

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.branelor.wmrhsd.R

/** View binding of R.layout.country_code_item (a row of the country-code picker). */
class ItemCountryCodeBinding private constructor(
    private val rootView: LinearLayout,
    val countryCodeFlag: ImageView,
    val countryCodeCheck: RadioButton,
    val countryCodeName: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root is cast to LinearLayout, so binding any other kind of view throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(root: View) = ItemCountryCodeBinding(
            root as LinearLayout,
            root.findViewById(R.id.country_code_flag),
            root.findViewById(R.id.country_code_check),
            root.findViewById(R.id.country_code_name),
        )
    }
}
