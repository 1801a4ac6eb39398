package com.branelor.auth.login.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope

import bindings.ViewFinder
import app.ui.click2.ClickActionListener
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import databinding.PhoneLoginBinding
import listeners.CountryCodeClickListener
import logging.AppLogger
import watchers.PhoneTextWatcher

import java.util.Locale

import kotlinx.coroutines.launch

class LoginPhoneFragment(private val viewModel: LoginViewModel) : Fragment() {
    /**
     * Non-null only after every required view was found in L, and cleared again in N.
     */
    private var binding: PhoneLoginBinding? = null

    override fun N() {
        b0_3 = true
        // Later binding?. calls, including the country collector, then do nothing.
        binding = null
    }

    override fun L(inflater: LayoutInflater, container: ViewGroup?): View {
        val viewRoot = u().inflate(R.layout.phone_login_view, null, false)
        // Id of the view that is looked up next; reported if it is missing
        var missingId = R.id.country_code_et
        // Each lookup runs only if the one before it succeeded. The first view that is absent ends
        // the chain, and its id is the one reported.
        val coutryCodeEt =
            ViewFinder.findChildViewById(R.id.country_code_et, viewRoot) as AutoCompleteTextView?
        if (coutryCodeEt != null) {
            missingId = R.id.country_code_picker
            val countryCodePicker =
                ViewFinder.findChildViewById(R.id.country_code_picker, viewRoot) as TextInputLayout?
            if (countryCodePicker != null) {
                missingId = R.id.phone_number_et
                val phoneNumberEditText =
                    ViewFinder.findChildViewById(R.id.phone_number_et, viewRoot) as RequiredFieldTextInputEditText?
                if (phoneNumberEditText != null) {
                    missingId = R.id.phone_number_il
                    val phoneNumberIl =
                        ViewFinder.findChildViewById(R.id.phone_number_il, viewRoot) as TextInputLayout?
                    if (phoneNumberIl != null) {
                        missingId = R.id.send_auth_code_btn
                        val btnSendCode =
                            ViewFinder.findChildViewById(R.id.send_auth_code_btn, viewRoot) as MaterialButton?
                        if (btnSendCode != null) {
                            missingId = R.id.tv_code_picker
                            val tvCountryPicket =
                                ViewFinder.findChildViewById(R.id.tv_code_picker, viewRoot) as MaterialTextView?
                            if (tvCountryPicket != null) {
                                binding = PhoneLoginBinding(
                                    rootView = viewRoot as LinearLayout,
                                    countryCodeEt = coutryCodeEt,
                                    countryCodePicker = countryCodePicker,
                                    phoneNumberEt = phoneNumberEditText,
                                    phoneNumberIl = phoneNumberIl,
                                    sendAuthCodeBtn = btnSendCode,
                                    tvCodePicker = tvCountryPicket
                                )
                                return binding!!.rootView
                            }
                        }
                    }
                }
            }
        }
        // The name has the form "package:id/entry", for example ending in "id/phone_number_et".
        val msgId = viewRoot.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + msgId)
    }

    override fun X(view: View) {
        val context = requireContext()
        // Builds the country list from resources and selects the US entry by default
        val flags = listOf(R.drawable.flag_us)
        val extensions = context.resources.getStringArray(R.array.country_extensions_by_country_code)
        val names = context.resources.getStringArray(R.array.country_names_by_code)
        val codes = context.resources.getStringArray(R.array.country_codes_a_z)
        val countryList = ArrayList<CountryCode>()
        // Every array is indexed by the position in names, so flags, extensions and codes must
        // follow the same order and be at least as long as names. Otherwise an
        // IndexOutOfBoundsException is thrown.
        names.mapIndexed { index, name ->
            countryList.add(CountryCode(name, flags[index], extensions[index], codes[index]))
        }
        viewModel.countryCodeList.l(countryList)
        // The search stops at the first match, so only the entries up to and including the US one
        // are logged. If no code equals "US", selectedCountryCode is left unchanged.
        countryList.firstOrNull {
            AppLogger.log("Filter Country: $it")
            it.countryCode == Locale.US.country
        }?.let {
            viewModel.selectedCountryCode.l(it)
        }
        lifecycleScope.launch {
            // Each selection puts its dialling extension into tvCodePicker. After N, updates are
            // dropped because binding is null.
            viewModel.selectedCountryCode.asFlow().collect { country ->
                binding?.tvCodePicker?.text = country.countryCodeNumber
            }
        }
        binding?.countryCodeEt?.setOnClickListener(CountryCodeClickListener())
        binding?.phoneNumberEt?.addTextChangedListener(PhoneTextWatcher(3, this))
        binding?.sendAuthCodeBtn?.setOnClickListener(
            ClickActionListener(
                6,
                this
            )
        )
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
