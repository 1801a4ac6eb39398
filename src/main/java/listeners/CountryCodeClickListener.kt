/*
 * Handles a tap inside the phone login screen: it finds the fragment that owns the tapped view,
 * copies the view model's country list and current selection into a bundle, and navigates to the
 * country-code selector with it.
 */
package listeners

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.branelor.auth.login.ui.adapters.CountryCode
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.wmrhsd.R

/** Opens the country-code picker with the phone tab's countries and its selected country. */
class CountryCodeClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = FragmentManager.findFragment<LoginPhoneFragment>(view)
        val viewModel = fragment.viewModel
        val arguments = Bundle().apply {
            putParcelableArray("countries", viewModel.countryCodeList.value.toTypedArray())
            // With no country selected yet, an empty CountryCode is sent, so the selector always
            // receives a non-null selection.
            putParcelable("selectedCountry", viewModel.selectedCountryCode.value ?: CountryCode())
        }
        fragment.findNavController().navigate(R.id.action_loginFragment_to_countryCodeSelectorFragment, arguments)
    }
}
