package com.branelor.chat.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import app.base.NavigationViewModel
import app.chat.ReportClickListener
import app.chat.ReportMessageFragmentArgs
import app.chat.ReportReasonListener
import app.chat.ReportStateObserver
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ReportMessageBinding

/**
 * Reports a message: a reason is picked (submitting waits for one), a few words may be added, and
 * the report is sent; once taken, the conversation opens again; if it fails, the screen says so.
 */
@AndroidEntryPoint
class ReportMessageFragment : Hilt_ReportMessageFragment<ReportMessageBinding>() {

    private val viewModel: MessagesThreadViewModel by viewModels()

    val argsLazy = navArgs<ReportMessageFragmentArgs>()

    /** The report being written: the message, and the reason picked (5, other, until one is). */
    val reportDraft by lazy { ReportDraft(argsLazy.value.item.id) }

    private val canSubmit = MutableLiveData(false)

    fun getThreadViewModel(): MessagesThreadViewModel = viewModel

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun getLayoutResId(): Int = R.layout.fragment_report_message

    override fun bindViews() {
        binding.rgReasons.setOnCheckedChangeListener(ReportReasonListener(this))
        binding.submitButton.setOnClickListener(ReportClickListener(this, 0))
        binding.cancelButton.setOnClickListener(ReportClickListener(this, 1))
        viewModel.isLoadingLiveData.observe(viewLifecycleOwner, ReportStateObserver(this, 0)::invoke)
        viewModel.flagMessageState.observe(viewLifecycleOwner, ReportStateObserver(this, 1)::invoke)
        canSubmit.observe(viewLifecycleOwner, ReportStateObserver(this, 2)::invoke)
    }

    fun onReasonSelected(reason: Int) {
        reportDraft.reasonType = reason
        canSubmit.value = true
    }
}

/** A report being written: the message reported and the reason's code. */
class ReportDraft(val messageId: String, var reasonType: Int = 5)
