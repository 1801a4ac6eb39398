package com.branelor.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import callbacks.AcceptAction

import app.chat.MessageFailedClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.MessageFailedBottomSheetDialogBinding

class MessageFailedBottomSheetDialog : BottomSheetDialogFragment() {

    lateinit var viewModelFactory: AcceptAction

    lateinit var analyticsTracker: AcceptAction

    private lateinit var binding: MessageFailedBottomSheetDialogBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        binding = MessageFailedBottomSheetDialogBinding.inflate(
            layoutInflater,
            view as ViewGroup?, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // One listener type serves both buttons, told apart only by its second argument: 0 for
        // resend and 1 for delete.
        binding.resendOff.setOnClickListener(
            MessageFailedClickListener(
                this,
                0
            )
        )
        binding.delete.setOnClickListener(
            MessageFailedClickListener(
                this,
                1
            )
        )
    }
}
