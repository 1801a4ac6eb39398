/*
 * Shows a disclosure agreement for one e-signature question and reports its acceptance to the form
 * screen. The FormV2DetailsViewModel here is activity-scoped, so it is the same instance the form
 * screen uses, and setting isApproved on it changes how that screen's next loadForm behaves.
 * submitApproval posts an "Approved" fragment result, which the form screen's listener for that
 * key receives, and then navigates back.
 */
package com.branelor.media.formsv2.details

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.branelor.core.ui.BaseFragmentVM
import com.branelor.wmrhsd.R
import formbinding.EsignatureDisclosureAgreementFragmentBinding
import app.forms.questions.ESignatureClickListener
import app.forms.questions.ESignatureDisclosureAgreementFragmentArgs

class ESignatureDisclosureAgreementFragment : BaseFragmentVM<EsignatureDisclosureAgreementFragmentBinding>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val detailsViewModel: FormV2DetailsViewModel by activityViewModels()
    private val navArgs: ESignatureDisclosureAgreementFragmentArgs by navArgs()
    /**
     * Public and starts empty; whatever it holds when submitApproval runs goes into the bundle
     * under "approvedAt".
     */
    var approvedAt: String = ""
    var questionId: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.esignature_disclosure_agreement_fragment
    }

    override fun initArguments() {
        // The id arrives as a string; FormV2DetailsViewModel.onSessionChanged builds it from the
        // question key with toString.
        questionId = navArgs.questionId
    }

    override fun getViewModel(): FormV2DetailsViewModel {
        return detailsViewModel
    }

    override fun bindViews() {
        binding.S.setOnClickListener(ESignatureClickListener(this, 1))

        binding.T.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    fun submitApproval() {
        // Set before navigating up: when the form screen calls loadForm again on return, this flag
        // makes it keep the loaded questions instead of fetching them again.
        detailsViewModel.isApproved = true
        setFragmentResult("Approved", bundleOf("approvedAt" to approvedAt, "questionId" to questionId, "form" to navArgs.form, "sourceDisclosureAgreement" to true))
        findNavController().navigateUp()
    }
}
