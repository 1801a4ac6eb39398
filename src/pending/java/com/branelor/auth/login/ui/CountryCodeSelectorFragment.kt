package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.k_2
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import behavior.BehaviorOption
import app.ui.click2.ClickActionListener
import com.branelor.wmrhsd.R
import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.launchdarkly.sdk.android.i0_2
import conversions.ListConversions
import app.auth.countrycode.CountryCodeFlowCollector
import app.auth.countrycode.CountryCodeSelectorFragmentArgs
import app.auth.countrycode.CountryCodeViewModel
import app.login.ui.CountryCodeAdapter
import databinding.CountryCodeSelectorDialogFragmentBinding
import decoration.SpacingItemDecoration
import dimens.dpToPx
import views.ViewLookup
import watcher.SearchTextWatcher

class CountryCodeSelectorFragment : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    private val viewModel: CountryCodeSelectorFragmentArgs by navArgs()

    private val defaultBehavior = BehaviorOption.DEFAULT
    private var binding: CountryCodeSelectorDialogFragmentBinding? = null
    private lateinit var countries: CountryCodeViewModel
    private lateinit var adapter: CountryCodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Country list comes from the navigation arguments and is built once, in onCreate, before
        // any view exists.
        countries = CountryCodeViewModel(
            viewModel.selectedCountry,
            ListConversions.toList(viewModel.countries)
        )

        // Adapter is built once per fragment instance and reattached to each new RecyclerView in
        // onViewCreated, so it outlives view recreation.
        adapter = CountryCodeAdapter(countries, c_2.I(this), k_2(16, this))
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
        val cancelBtn = ViewLookup.findChild(R.id.cancel_btn, view) as MaterialButton?
        if (cancelBtn != null) {
            id = R.id.countries_rv
            val countriesRv = ViewLookup.findChild(R.id.countries_rv, view) as RecyclerView?
            if (countriesRv != null) {
                id = R.id.country_code_selector
                val countryCodeSelector = ViewLookup.findChild(R.id.country_code_selector, view) as LinearLayout?
                if (countryCodeSelector != null) {
                    id = R.id.search_container
                    val searchContainer = ViewLookup.findChild(R.id.search_container, view) as TextInputLayout?
                    if (searchContainer != null) {
                        id = R.id.search_et
                        val searchEt = ViewLookup.findChild(R.id.search_et, view) as TextInputEditText?
                        if (searchEt != null) {
                            // The cast throws ClassCastException if the layout's root is not a
                            // NestedScrollView.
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
        // id still holds the last view looked up, which is the one that came back null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view; dropping the binding lets the old views be freed, and
        // later safe calls become no-ops.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.countriesRv?.adapter = adapter

        // 8 dp is converted to pixels for the screen density; the decoration goes on a fresh
        // RecyclerView each time the view is created.
        binding?.countriesRv?.addItemDecoration(SpacingItemDecoration(8.dpToPx(), 0))

        binding?.searchEt?.addTextChangedListener(SearchTextWatcher(2, this))
        binding?.cancelBtn?.setOnClickListener(ClickActionListener(5, this))
        // Launch the collector coroutine
        i0_2.r(c_2.I(this), null, 0, CountryCodeFlowCollector(this, null), 3)
    }
}
