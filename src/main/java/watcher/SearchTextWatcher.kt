package watcher

import android.text.Editable
import android.text.TextWatcher
import com.branelor.auth.login.ui.CountryCodeSelectorFragment

/**
 * Text watcher chosen by kind. Kind 2: the country-code picker's search shows the countries whose
 * name or dialling code contains the text.
 */
class SearchTextWatcher(private val kind: Int, private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            2 -> {
                val viewModel = (target as CountryCodeSelectorFragment).countries
                val query = s?.toString().orEmpty().trim()
                viewModel.countriesFlow.value = viewModel.countries.filter {
                    it.name.contains(query, ignoreCase = true) || it.countryCodeNumber.contains(query)
                }
            }
        }
    }
}
