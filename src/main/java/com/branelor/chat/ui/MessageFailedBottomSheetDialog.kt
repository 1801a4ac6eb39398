/*
 * Bottom sheet with a resend button and a delete button for a message. The caller assigns both
 * callbacks before showing it. onViewCreated then wires each button to a
 * MessageFailedClickListener that carries this sheet and a distinct code. If the resend callback
 * is missing when the view is created, the sheet closes itself instead.
 */
package com.branelor.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup


import app.chat.MessageFailedClickListener

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.MessageFailedBottomSheetDialogBinding

class MessageFailedBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Must be assigned before the sheet's view is created, because onViewCreated checks this
     * callback to decide whether to wire the buttons.
     */
    lateinit var onResendMessageSelected: () -> Unit

    lateinit var onDeleteMessageSelected: () -> Unit

    private lateinit var binding: MessageFailedBottomSheetDialogBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MessageFailedBottomSheetDialogBinding.inflate(
            layoutInflater,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rebuilt after a configuration change, the sheet has lost its callbacks
        if (!::onResendMessageSelected.isInitialized) {
            // Closes even if the fragment's state is already saved, where plain dismiss would
            // throw.
            dismissAllowingStateLoss()
            // Returning here leaves both buttons without listeners, since their callbacks are
            // absent.
            return
        }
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
