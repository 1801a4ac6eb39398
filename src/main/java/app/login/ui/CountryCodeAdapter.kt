/*
 * Shows a list of country codes, each row with a flag, a dialing number and a name, plus a check
 * mark that follows the view model's selected country. On each bind, the adapter cancels the
 * holder's previous collection job and starts a new one in the lifecycle scope, so a recycled row
 * only tracks its current item. Tapping a row passes that row's item to the selectCountryCode
 * callback.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.auth.countrycode.CountryCodeViewModel
import app.common.BaseListAdapter
import app.prefs.ItemCountryCodeBinding
import com.branelor.auth.login.ui.adapters.CountryCode
import com.branelor.wmrhsd.R
import diffutils.DiffCallbackFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CountryCodeAdapter(
    private val viewModel: CountryCodeViewModel,
    private val scope: LifecycleCoroutineScope,
    private val selectCountryCode: (CountryCode) -> Unit
) : BaseListAdapter<CountryCode, CountryCodeViewHolder>(DIFF_CALLBACK, 1) {

    /**
     * Holds one selection-watching job per view holder. Each bind replaces the holder's entry, so
     * this map gives a holder at most one running job.
     */
    private val checkJobs = HashMap<CountryCodeViewHolder, Job>()

    companion object {
        private val DIFF_CALLBACK = DiffCallbackFactory(6)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryCodeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.country_code_item, parent, false)

        return CountryCodeViewHolder(
            ItemCountryCodeBinding.bind(itemView),
            viewModel,
            scope,
            selectCountryCode
        )
    }

    override fun onBindViewHolder(holder: CountryCodeViewHolder, position: Int) {
        val countryCode = getItem(position)
        with(holder.binding) {
            countryCodeFlag.setImageDrawable(
                ContextCompat.getDrawable(
                    root.context,
                    countryCode.flagDrawable
                )
            )
            countryCodeCheck.text = countryCode.countryCodeNumber
            countryCodeName.text = countryCode.name

            // Keep the radio button in sync with the currently selected country.
            checkJobs[holder]?.cancel()
            // Each emitted selection is compared with this row by name only. For example, an
            // emission whose name equals this row's name checks the row, and any other emission
            // unchecks it.
            checkJobs[holder] = holder.scope.launch {
                holder.viewModel.selectedCountryFlow.collectLatest { selectedCountry ->
                    holder.binding.countryCodeCheck.isChecked =
                        countryCode.name == selectedCountry.name
                }
            }

            root.setOnClickListener {
                holder.selectCountryCode(countryCode)
            }
        }
    }
}
