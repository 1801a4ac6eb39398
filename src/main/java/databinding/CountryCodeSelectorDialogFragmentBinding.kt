/*
 * Holds the country code dialog's views as a plain view binding: inflate builds the view tree and
 * delegates to bind, which casts the root and looks up each child by id once. Callers then use the
 * typed properties instead of repeating lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of R.layout.country_code_selector_dialog_fragment. */
class CountryCodeSelectorDialogFragmentBinding(
    private val rootView: NestedScrollView,
    val cancelBtn: MaterialButton,
    val countriesRv: RecyclerView,
    val countryCodeSelector: LinearLayout,
    val searchContainer: TextInputLayout,
    val searchEt: TextInputEditText,
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CountryCodeSelectorDialogFragmentBinding {
            // Passing the parent with attach false lets it generate layout params; the next line
            // attaches only on request, so a null parent leaves the view detached.
            val root = inflater.inflate(R.layout.country_code_selector_dialog_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a NestedScrollView or the cast throws; each child goes into a non-null
         * parameter, so a missing id fails here at construction rather than leaving a null
         * property.
         */
        @JvmStatic
        fun bind(root: View) = CountryCodeSelectorDialogFragmentBinding(
            root as NestedScrollView,
            root.findViewById(R.id.cancel_btn),
            root.findViewById(R.id.countries_rv),
            root.findViewById(R.id.country_code_selector),
            root.findViewById(R.id.search_container),
            root.findViewById(R.id.search_et),
        )
    }
}
