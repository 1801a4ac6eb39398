package com.branelor.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.chat.FlagRemovalStatus
import app.chat.FlagRemoved
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import mathutils.ResourceSuccess

/**
 * Asks whether to withdraw the user's report of [message]; withdrawn, the conversation's
 * [viewModel] is told (its flagRemovalState: the row shows unflagged and a message says so).
 */
@AndroidEntryPoint
class RemoveMessageFlagBottomSheetDialog : Hilt_RemoveMessageFlagBottomSheetDialog() {

    lateinit var message: MessageUI

    lateinit var viewModel: MessagesThreadViewModel

    fun dismissSheet() = dismiss()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_message_flag_bottom_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rebuilt after a configuration change, the sheet has lost its message
        if (!::message.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        view.findViewById<View>(R.id.btnConfirmRemoveFlag).setOnClickListener {
            val messageId = message.id
            val model = viewModel
            model.viewModelScope.launch(model.dispatcherProvider.io) {
                val removed = model.messagesRepository.removeFlag(messageId) is ResourceSuccess
                model.flagRemovalState.postValue(if (removed) FlagRemoved(messageId) else FlagRemovalStatus.FAILED)
            }
            dismissSheet()
        }
        view.findViewById<View>(R.id.btnCancelRemoveFlag).setOnClickListener { dismissSheet() }
    }
}
