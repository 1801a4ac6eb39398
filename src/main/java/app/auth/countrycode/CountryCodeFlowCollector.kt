/*
 * Feeds each emitted country list to collectCountryCodeList, cancelling unfinished handling when a
 * newer list arrives.
 */
package app.auth.countrycode

import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CountryCodeSelectorFragment.collectCountryCodes() {
    countries.countriesFlow.collectLatest { _countries ->
        collectCountryCodeList(_countries)
    }
}
