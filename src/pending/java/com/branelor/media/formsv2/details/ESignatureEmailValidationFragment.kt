package com.branelor.media.formsv2.details

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.branelor.core.ui.BaseFragmentVM
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import formbinding.EsignatureEmailValidationBinding
import app.forms.questions.ESignatureEmailValidationFragmentArgs

@AndroidEntryPoint
class ESignatureEmailValidationFragment : BaseFragmentVM<EsignatureEmailValidationBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val viewModel: ESignatureEmailValidationViewModel by viewModels()
    private val navArgs: ESignatureEmailValidationFragmentArgs by navArgs()
    var email: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.esignature_email_validation
    }

    override fun getViewModel(): ESignatureEmailValidationViewModel {
        return viewModel
    }

    override fun bindViews() {
        binding.X.isVisible = true
        binding.S.isVisible = false

        binding.b0.setOnClickListener {
            sendResult(email, true)
        }

        binding.U.setOnClickListener {
            sendResult(email, false)
        }

        binding.a0.setOnTextChanged { text ->
            email = text.toString()
        }

        binding.T.setOnClickListener {
            sendResult(email, false)
        }

        binding.V.setOnClickListener {
            sendResult(email, false)
        }

        viewModel.validationResult.observe(viewLifecycleOwner) { isValid ->
            if (isValid) {
                sendResult(email, true)
            }
        }
    }

    fun sendResult(email: String, isValid: Boolean) {
        setFragmentResult("EmailValidation", bundleOf(
            "otp_validated" to isValid,
            "otp_email" to email
        ))
        findNavController().navigateUp()
    }
}
