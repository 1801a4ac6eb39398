/*
 * Submits a country list to the fragment's adapter; collectCountryCodes calls it for each emitted
 * list.
 */
package app.auth.countrycode

import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.adapters.CountryCode

internal suspend fun CountryCodeSelectorFragment.collectCountryCodeList(countries: List<CountryCode>) {
    adapter.submitList(countries)
}
