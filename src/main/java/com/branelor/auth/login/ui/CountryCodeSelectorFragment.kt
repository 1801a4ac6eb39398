/*
 * Presents a bottom-sheet dialog for picking a country dialing code from a list passed in through
 * navigation arguments. onCreate builds a CountryCodeViewModel from the arguments' selected
 * country and country list, plus an adapter whose row callback calls selectCountry; onCreateView
 * inflates the layout and binds its views by hand, and onViewCreated wires the list, search field
 * and cancel button and starts collecting country codes. A pick updates the view model's selection
 * flow, is written to the previous back-stack entry's saved state under "selectedCountry", and
 * dismisses the sheet.
 */
package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.branelor.auth.login.ui.adapters.CountryCode
import kotlinx.coroutines.launch
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.click2.ClickActionListener
import com.branelor.wmrhsd.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.auth.countrycode.collectCountryCodes
import app.auth.countrycode.CountryCodeSelectorFragmentArgs
import app.auth.countrycode.CountryCodeViewModel
import app.login.ui.CountryCodeAdapter
import databinding.CountryCodeSelectorDialogFragmentBinding
import decoration.SpacingItemDecoration
import app.base.dpToPx
import watcher.SearchTextWatcher

class CountryCodeSelectorFragment : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Navigation arguments supplying the initially selected country and the full country list.
     */
    val viewModel: CountryCodeSelectorFragmentArgs by navArgs()

    private val defaultBehavior = BottomSheetBehavior.SAVE_NONE
    /**
     * Null outside the view's lifetime, which is why each use in onViewCreated goes through safe
     * calls.
     */
    private var binding: CountryCodeSelectorDialogFragmentBinding? = null
    /**
     * Both lateinit fields are set in onCreate, which the fragment lifecycle runs before
     * onCreateView and onViewCreated touch them.
     */
    lateinit var countries: CountryCodeViewModel
    lateinit var adapter: CountryCodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        countries = CountryCodeViewModel(
            viewModel.selectedCountry,
            viewModel.countries.toList()
        )

        // The adapter shares the same view model and gets the fragment's lifecycleScope; a tapped
        // row is routed to selectCountry.
        adapter = CountryCodeAdapter(countries, lifecycleScope) { country -> selectCountry(country) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.country_code_selector_dialog_fragment, container, false
        )

        // Look up each required child view; the first missing one is reported by its id
        var id = R.id.cancel_btn
        val cancelBtn = ViewBindings.findChildViewById<View>(view, R.id.cancel_btn) as MaterialButton?
        if (cancelBtn != null) {
            id = R.id.countries_rv
            val countriesRv = ViewBindings.findChildViewById<View>(view, R.id.countries_rv) as RecyclerView?
            if (countriesRv != null) {
                id = R.id.country_code_selector
                val countryCodeSelector = ViewBindings.findChildViewById<View>(view, R.id.country_code_selector) as LinearLayout?
                if (countryCodeSelector != null) {
                    id = R.id.search_container
                    val searchContainer = ViewBindings.findChildViewById<View>(view, R.id.search_container) as TextInputLayout?
                    if (searchContainer != null) {
                        id = R.id.search_et
                        val searchEt = ViewBindings.findChildViewById<View>(view, R.id.search_et) as TextInputEditText?
                        if (searchEt != null) {
                            // The root is cast to NestedScrollView, so a layout with another root
                            // type throws ClassCastException here.
                            val newBinding = CountryCodeSelectorDialogFragmentBinding(
                                view as NestedScrollView, cancelBtn, countriesRv,
                                countryCodeSelector, searchContainer, searchEt
                            )
                            this.binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then names the first missing view, e.g.
        // R.id.search_container when the button, list and selector were all found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not retained while the fragment
        // instance lives on.
        binding = null
    }

    /** Marks the row, hands the country back to the phone tab and closes the sheet. */
    fun selectCountry(country: CountryCode) {
        countries.selectedCountryFlow.value = country
        // With no previous back-stack entry the country is not delivered anywhere, yet the sheet
        // still dismisses.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("selectedCountry", country)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.countriesRv?.adapter = adapter

        binding?.countriesRv?.addItemDecoration(SpacingItemDecoration(8.dpToPx(), 0))

        binding?.searchEt?.addTextChangedListener(SearchTextWatcher(2, this))
        binding?.cancelBtn?.setOnClickListener(ClickActionListener(5, this))
        // Launch the collector coroutine
        lifecycleScope.launch { collectCountryCodes() }
    }
}
