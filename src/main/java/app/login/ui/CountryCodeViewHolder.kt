/*
 * Bundles a country code row's binding with the view model, coroutine scope and selection callback
 * that CountryCodeAdapter reads back from the holder when it binds the row.
 */
package app.login.ui

import androidx.recyclerview.widget.RecyclerView
import app.auth.countrycode.CountryCodeViewModel
import app.prefs.ItemCountryCodeBinding
import com.branelor.auth.login.ui.adapters.CountryCode
import kotlinx.coroutines.CoroutineScope

class CountryCodeViewHolder(
    val binding: ItemCountryCodeBinding,
    val viewModel: CountryCodeViewModel,
    val scope: CoroutineScope,
    val selectCountryCode: (CountryCode) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        private const val DEFAULT_VIEW_TYPE = 0
    }
}
