package com.branelor.auth.login.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import androidx.viewbinding.ViewBindings
import android.os.Bundle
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
import app.login.ui.UiAuthSenders
import app.login.ui.collectStateFlow

import java.util.Locale

import kotlinx.coroutines.launch

class LoginPhoneFragment(val viewModel: LoginViewModel) : Fragment() {
    /**
     * Non-null only after every required view was found in L, and cleared again in N.
     */
    var binding: PhoneLoginBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding?. calls, including the country collector, then do nothing.
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewRoot = layoutInflater.inflate(R.layout.phone_login_view, null, false)
        // Id of the view that is looked up next; reported if it is missing
        var missingId = R.id.country_code_et
        // Each lookup runs only if the one before it succeeded. The first view that is absent ends
        // the chain, and its id is the one reported.
        val coutryCodeEt =
            ViewBindings.findChildViewById<View>(viewRoot, R.id.country_code_et) as AutoCompleteTextView?
        if (coutryCodeEt != null) {
            missingId = R.id.country_code_picker
            val countryCodePicker =
                ViewBindings.findChildViewById<View>(viewRoot, R.id.country_code_picker) as TextInputLayout?
            if (countryCodePicker != null) {
                missingId = R.id.phone_number_et
                val phoneNumberEditText =
                    ViewBindings.findChildViewById<View>(viewRoot, R.id.phone_number_et) as RequiredFieldTextInputEditText?
                if (phoneNumberEditText != null) {
                    missingId = R.id.phone_number_il
                    val phoneNumberIl =
                        ViewBindings.findChildViewById<View>(viewRoot, R.id.phone_number_il) as TextInputLayout?
                    if (phoneNumberIl != null) {
                        missingId = R.id.send_auth_code_btn
                        val btnSendCode =
                            ViewBindings.findChildViewById<View>(viewRoot, R.id.send_auth_code_btn) as MaterialButton?
                        if (btnSendCode != null) {
                            missingId = R.id.tv_code_picker
                            val tvCountryPicket =
                                ViewBindings.findChildViewById<View>(viewRoot, R.id.tv_code_picker) as MaterialTextView?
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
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
        viewModel.countryCodeList.value = countryList
        // The search stops at the first match, so only the entries up to and including the US one
        // are logged. If no code equals "US", selectedCountryCode is left unchanged.
        countryList.firstOrNull {
            AppLogger.log("Filter Country: $it")
            it.countryCode == Locale.US.country
        }?.let {
            viewModel.selectedCountryCode.value = it
        }
        lifecycleScope.launch {
            // Each selection puts its dialling extension into tvCodePicker. After N, updates are
            // dropped because binding is null.
            viewModel.selectedCountryCode.asFlow().collect { country ->
                binding?.tvCodePicker?.text = country.countryCodeNumber
            }
        }
        lifecycleScope.launch { collectStateFlow() }
        // The country picked in the country-code sheet
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<CountryCode>("selectedCountry")
            ?.observe(viewLifecycleOwner) { viewModel.selectedCountryCode.value = it }
        binding?.countryCodeEt?.setOnClickListener(CountryCodeClickListener())
        binding?.phoneNumberEt?.addTextChangedListener(PhoneTextWatcher(3, this))
        binding?.sendAuthCodeBtn?.setOnClickListener(
            ClickActionListener(
                6,
                this
            )
        )
    }

    /** A code was sent: open the code card for the number it went to. */
    fun startOtpVerification(sender: UiAuthSenders) {
        viewModel.otpSender = sender
        viewModel.showVerificationCode.value = true
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
