/*
 * Lets the user confirm an e-mail address with a one-time code and returns whether the code was
 * accepted. Clicks on the bound views go to EmailValidationClickListener with indexes 0 to 3.
 * Typed text goes to EmailOtpLambda with index 0, and each validationResult value goes to it with
 * index 1. The fragment-scoped ESignatureEmailValidationViewModel makes the repository calls, and
 * sendResult ends the screen by posting the "EmailValidation" result and navigating up.
 */
package com.branelor.media.formsv2.details

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import formbinding.EsignatureEmailValidationBinding
import app.forms.questions.ESignatureEmailValidationFragmentArgs
import app.forms.questions.EmailOtpLambda
import app.forms.questions.EmailValidationClickListener

@AndroidEntryPoint
class ESignatureEmailValidationFragment : Hilt_ESignatureEmailValidationFragment<EsignatureEmailValidationBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * by viewModels() scopes this view model to the fragment, so its state is dropped when the
     * user leaves the screen, unlike the activity-scoped form view model.
     */
    private val validationViewModel: ESignatureEmailValidationViewModel by viewModels()
    val navArgs: ESignatureEmailValidationFragmentArgs by navArgs()
    /**
     * Public and starts empty; sendResult takes the address as a parameter rather than reading
     * this field.
     */
    var email: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.esignature_email_validation
    }

    override fun getViewModel(): ESignatureEmailValidationViewModel {
        return validationViewModel
    }

    override fun bindViews() {
        // Every newly created view starts with X shown and S hidden.
        binding.X.isVisible = true
        binding.S.isVisible = false

        binding.b0.setOnClickListener(EmailValidationClickListener(this, 0))

        binding.U.setOnClickListener(EmailValidationClickListener(this, 1))

        binding.a0.setOnTextChanged { text ->
            EmailOtpLambda(this, 0).invoke(text.toString())
        }

        binding.T.setOnClickListener(EmailValidationClickListener(this, 2))

        binding.V.setOnClickListener(EmailValidationClickListener(this, 3))

        // Tied to viewLifecycleOwner, so observation stops with the view; LiveData hands its
        // latest value to each new observer, so a result posted before the view was recreated
        // reaches EmailOtpLambda again.
        validationViewModel.validationResult.observe(viewLifecycleOwner) { result ->
            EmailOtpLambda(this, 1).invoke(result)
        }
    }

    /**
     * The form screen reads only "otp_validated", into isEmailValidated, and Bundle.getBoolean
     * gives false when the key is missing; "otp_email" is sent but not read there.
     */
    fun sendResult(email: String, isValid: Boolean) {
        setFragmentResult("EmailValidation", bundleOf(
            "otp_validated" to isValid,
            "otp_email" to email
        ))
        findNavController().navigateUp()
    }
}
