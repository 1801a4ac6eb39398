/*
 * Shows the phone-number login page. It builds its view binding by hand and fills the
 * LoginViewModel, taken from the parent fragment, with the country list. It keeps the
 * dialling-code label in step with the selected country. The selection is set in two places, the
 * US default and the country-sheet result read from the back stack entry's SavedStateHandle, and
 * both reach the label through one collector of selectedCountryCode. The binding lives from
 * onCreateView to onDestroyView, so every later use goes through binding?. and
 * startOtpVerification records the sender in the view model before raising the flag for the code
 * card.
 */
package com.branelor.auth.login.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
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
import timber.log.Timber
import watchers.PhoneTextWatcher
import app.login.ui.UiAuthSenders
import app.login.ui.collectStateFlow

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Has to sit inside a parent fragment, because requireParentFragment throws IllegalStateException
 * when there is none, and the view model is looked up on that parent.
 */
class LoginPhoneFragment : Fragment() {
    /** The login screen's own view model, so a page that the system restores finds it too. */
    val viewModel: LoginViewModel by viewModels({ requireParentFragment() })

    /**
     * Set only when all six views below are found; null before onCreateView and again after
     * onDestroyView.
     */
    var binding: PhoneLoginBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding?. calls then do nothing.
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewRoot = layoutInflater.inflate(R.layout.phone_login_view, null, false)
        // Id of the view that is looked up next; reported if it is missing
        var missingId = R.id.country_code_et
        // The lookups are nested: each runs only if the one before found its view, so the first
        // absent view ends the chain with missingId still pointing at it.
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
                                // All six views exist at this point; the root is cast to
                                // LinearLayout, so a layout with any other root type throws
                                // ClassCastException here.
                                binding = PhoneLoginBinding(
                                    rootView = viewRoot as LinearLayout,
                                    countryCodeEt = coutryCodeEt,
                                    countryCodePicker = countryCodePicker,
                                    phoneNumberEt = phoneNumberEditText,
                                    phoneNumberIl = phoneNumberIl,
                                    sendAuthCodeBtn = btnSendCode,
                                    tvCodePicker = tvCountryPicket
                                )
                                // binding was assigned on the line before on this same thread, so
                                // the !! does not fail.
                                return binding!!.rootView
                            }
                        }
                    }
                }
            }
        }
        // Example: if phone_number_il is absent, missingId still holds R.id.phone_number_il, and
        // the message carries its full resource name in the form package:id/phone_number_il.
        val msgId = viewRoot.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + msgId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Builds the country list from resources and selects the US entry by default
        val flags = listOf(
            R.drawable.flag_ad, R.drawable.flag_ae, R.drawable.flag_af, R.drawable.flag_ag, R.drawable.flag_ai, R.drawable.flag_al,
            R.drawable.flag_am, R.drawable.flag_ao, R.drawable.flag_aq, R.drawable.flag_ar, R.drawable.flag_as, R.drawable.flag_at,
            R.drawable.flag_au, R.drawable.flag_aw, R.drawable.flag_ax, R.drawable.flag_az, R.drawable.flag_ba, R.drawable.flag_bb,
            R.drawable.flag_bd, R.drawable.flag_be, R.drawable.flag_bf, R.drawable.flag_bg, R.drawable.flag_bh, R.drawable.flag_bi,
            R.drawable.flag_bj, R.drawable.flag_bl, R.drawable.flag_bm, R.drawable.flag_bn, R.drawable.flag_bo, R.drawable.flag_bq,
            R.drawable.flag_br, R.drawable.flag_bs, R.drawable.flag_bt, R.drawable.flag_bw, R.drawable.flag_by, R.drawable.flag_bz,
            R.drawable.flag_ca, R.drawable.flag_cc, R.drawable.flag_cd, R.drawable.flag_cf, R.drawable.flag_cg, R.drawable.flag_ch,
            R.drawable.flag_ci, R.drawable.flag_ck, R.drawable.flag_cl, R.drawable.flag_cm, R.drawable.flag_cn, R.drawable.flag_co,
            R.drawable.flag_cr, R.drawable.flag_cu, R.drawable.flag_cv, R.drawable.flag_cw, R.drawable.flag_cx, R.drawable.flag_cy,
            R.drawable.flag_cz, R.drawable.flag_de, R.drawable.flag_dj, R.drawable.flag_dk, R.drawable.flag_dm, R.drawable.flag_do,
            R.drawable.flag_dz, R.drawable.flag_ec, R.drawable.flag_ee, R.drawable.flag_eg, R.drawable.flag_eh, R.drawable.flag_er,
            R.drawable.flag_es, R.drawable.flag_et, R.drawable.flag_fi, R.drawable.flag_fj, R.drawable.flag_fk, R.drawable.flag_fm,
            R.drawable.flag_fo, R.drawable.flag_fr, R.drawable.flag_ga, R.drawable.flag_gb, R.drawable.flag_gd, R.drawable.flag_ge,
            R.drawable.flag_gf, R.drawable.flag_gg, R.drawable.flag_gh, R.drawable.flag_gi, R.drawable.flag_gl, R.drawable.flag_gm,
            R.drawable.flag_gn, R.drawable.flag_gp, R.drawable.flag_gq, R.drawable.flag_gr, R.drawable.flag_gs, R.drawable.flag_gt,
            R.drawable.flag_gu, R.drawable.flag_gw, R.drawable.flag_gy, R.drawable.flag_hk, R.drawable.flag_hn, R.drawable.flag_hr,
            R.drawable.flag_ht, R.drawable.flag_hu, R.drawable.flag_id, R.drawable.flag_ie, R.drawable.flag_il, R.drawable.flag_im,
            R.drawable.flag_in, R.drawable.flag_io, R.drawable.flag_iq, R.drawable.flag_ir, R.drawable.flag_is, R.drawable.flag_it,
            R.drawable.flag_je, R.drawable.flag_jm, R.drawable.flag_jo, R.drawable.flag_jp, R.drawable.flag_ke, R.drawable.flag_kg,
            R.drawable.flag_kh, R.drawable.flag_ki, R.drawable.flag_km, R.drawable.flag_kn, R.drawable.flag_kp, R.drawable.flag_kr,
            R.drawable.flag_kw, R.drawable.flag_ky, R.drawable.flag_kz, R.drawable.flag_la, R.drawable.flag_lb, R.drawable.flag_lc,
            R.drawable.flag_li, R.drawable.flag_lk, R.drawable.flag_lr, R.drawable.flag_ls, R.drawable.flag_lt, R.drawable.flag_lu,
            R.drawable.flag_lv, R.drawable.flag_ly, R.drawable.flag_ma, R.drawable.flag_mc, R.drawable.flag_md, R.drawable.flag_me,
            R.drawable.flag_mf, R.drawable.flag_mg, R.drawable.flag_mh, R.drawable.flag_mk, R.drawable.flag_ml, R.drawable.flag_mm,
            R.drawable.flag_mn, R.drawable.flag_mo, R.drawable.flag_mp, R.drawable.flag_mq, R.drawable.flag_mr, R.drawable.flag_ms,
            R.drawable.flag_mt, R.drawable.flag_mu, R.drawable.flag_mv, R.drawable.flag_mw, R.drawable.flag_mx, R.drawable.flag_my,
            R.drawable.flag_mz, R.drawable.flag_na, R.drawable.flag_nc, R.drawable.flag_ne, R.drawable.flag_nf, R.drawable.flag_ng,
            R.drawable.flag_ni, R.drawable.flag_nl, R.drawable.flag_no, R.drawable.flag_np, R.drawable.flag_nr, R.drawable.flag_nu,
            R.drawable.flag_nz, R.drawable.flag_om, R.drawable.flag_pa, R.drawable.flag_pe, R.drawable.flag_pf, R.drawable.flag_pg,
            R.drawable.flag_ph, R.drawable.flag_pk, R.drawable.flag_pl, R.drawable.flag_pm, R.drawable.flag_pn, R.drawable.flag_pr,
            R.drawable.flag_ps, R.drawable.flag_pt, R.drawable.flag_pw, R.drawable.flag_py, R.drawable.flag_qa, R.drawable.flag_re,
            R.drawable.flag_ro, R.drawable.flag_rs, R.drawable.flag_ru, R.drawable.flag_rw, R.drawable.flag_sa, R.drawable.flag_sb,
            R.drawable.flag_sc, R.drawable.flag_sd, R.drawable.flag_se, R.drawable.flag_sg, R.drawable.flag_sh, R.drawable.flag_si,
            R.drawable.flag_sj, R.drawable.flag_sk, R.drawable.flag_sl, R.drawable.flag_sm, R.drawable.flag_sn, R.drawable.flag_so,
            R.drawable.flag_sr, R.drawable.flag_ss, R.drawable.flag_st, R.drawable.flag_sv, R.drawable.flag_sx, R.drawable.flag_sy,
            R.drawable.flag_sz, R.drawable.flag_tc, R.drawable.flag_td, R.drawable.flag_tf, R.drawable.flag_tg, R.drawable.flag_th,
            R.drawable.flag_tj, R.drawable.flag_tk, R.drawable.flag_tl, R.drawable.flag_tm, R.drawable.flag_tn, R.drawable.flag_to,
            R.drawable.flag_tr, R.drawable.flag_tt, R.drawable.flag_tv, R.drawable.flag_tw, R.drawable.flag_tz, R.drawable.flag_ua,
            R.drawable.flag_ug, R.drawable.flag_us, R.drawable.flag_uy, R.drawable.flag_uz, R.drawable.flag_va, R.drawable.flag_vc,
            R.drawable.flag_ve, R.drawable.flag_vg, R.drawable.flag_vi, R.drawable.flag_vn, R.drawable.flag_vu, R.drawable.flag_wf,
            R.drawable.flag_ws, R.drawable.flag_ye, R.drawable.flag_yt, R.drawable.flag_za, R.drawable.flag_zm, R.drawable.flag_zw
        )
        val extensions = context.resources.getStringArray(R.array.country_extensions_by_country_code)
        val names = context.resources.getStringArray(R.array.country_names_by_code)
        val codes = context.resources.getStringArray(R.array.country_codes_a_z)
        val countryList = ArrayList<CountryCode>()
        // Walks names by index. If names is longer than flags, extensions or codes, the lookup
        // throws IndexOutOfBoundsException, and if it is shorter, the extra entries in the other
        // lists are left out.
        names.mapIndexed { index, name ->
            countryList.add(CountryCode(name, flags[index], extensions[index], codes[index]))
        }
        // The whole list is replaced on every view creation, for example when the page is shown
        // again after its view was destroyed.
        viewModel.countryCodeList.value = countryList
        // Stops at the first entry whose code equals Locale.US.country ("US") and logs each entry
        // it checks up to that one; with no match, selectedCountryCode keeps whatever value it
        // already had.
        countryList.firstOrNull {
            Timber.d("Filter Country: $it")
            it.countryCode == Locale.US.country
        }?.let {
            viewModel.selectedCountryCode.value = it
        }
        // Started after the default is set, so the first value the flow gives, the LiveData's
        // current one, already puts the US extension on the label.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each selection puts its dialling extension into tvCodePicker. After N, the collector
            // is cancelled together with the view.
            viewModel.selectedCountryCode.asFlow().collect { country ->
                binding?.tvCodePicker?.text = country.countryCodeNumber
            }
        }
        // Also launched in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed, like the collector above.
        viewLifecycleOwner.lifecycleScope.launch { collectStateFlow() }
        // The country picked in the country-code sheet
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<CountryCode>("selectedCountry")
            ?.observe(viewLifecycleOwner) { viewModel.selectedCountryCode.value = it }
        // binding is always set here, because onCreateView throws instead of returning without it,
        // so these ?. calls do not skip the listeners.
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
        // otpSender is set first: setting showVerificationCode on the main thread notifies active
        // observers at once, so anything that reacts to the flag already sees the new sender.
        viewModel.otpSender = sender
        viewModel.showVerificationCode.value = true
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
