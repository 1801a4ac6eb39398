/*
 * Keeps the selected country and the country list as MutableStateFlows seeded from the
 * constructor, so any collector gets the current value at once.
 */
package app.auth.countrycode

import androidx.lifecycle.ViewModel
import com.branelor.auth.login.ui.adapters.CountryCode
import kotlinx.coroutines.flow.MutableStateFlow

class CountryCodeViewModel(
    initialCountryCode: CountryCode,
    val countries: List<CountryCode>
) : ViewModel() {

    val selectedCountryFlow = MutableStateFlow(initialCountryCode)

    val countriesFlow = MutableStateFlow(countries)
}
