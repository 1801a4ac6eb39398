/*
 * Bottom sheet listing the options for one message: a translate or show-original toggle, report, a
 * disabled report entry, remove flag, or a single loading entry. The caller sets the public flags
 * and the message before the view is created. onViewCreated reads them once to choose which
 * buttons show. Each button that gets a listener receives a MessageOptionsClickListener holding
 * this sheet and its own code. The binding lives only between onCreateView and onDestroyView.
 */
package com.branelor.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import app.chat.ThreadUiState
import android.view.View
import android.view.ViewGroup

import callbacks.ItemClickHandler

import app.chat.MessageOptionsClickListener

import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.MessageOptionsBottomSheetDialogBinding

class MessageOptionsBottomSheetDialog : BottomSheetDialogFragment() {

    lateinit var viewModelFactory: ItemClickHandler

    /**
     * Nullable so onDestroyView can drop the view hierarchy; the !! uses assume a live view
     * between onCreateView and onDestroyView.
     */
    private var binding: MessageOptionsBottomSheetDialogBinding? = null
    var isTranslated = false
    var canReport = false
    var currentUserId = ""
    /**
     * Only its isFlagged and flagDetails are read, once, in onViewCreated; changing it afterwards
     * doesn't refresh the buttons.
     */
    var message = MessageUI()
    var isLoading = false

    /** What the caller sets (the conversation screen's names for the flags above). */
    var canFlagMessages: Boolean
        get() = canReport
        set(value) { canReport = value }
    /**
     * Alias of currentUserId, which the flag checks compare against to tell whether the current
     * user flagged the message.
     */
    var userId: String
        get() = currentUserId
        set(value) { currentUserId = value }
    var isOwnMessage = false

    /** Told which option was picked (one of ThreadUiState's values). */
    lateinit var onOptionSelected: (ThreadUiState) -> Unit

    fun dismissSheet() = dismiss()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MessageOptionsBottomSheetDialogBinding.inflate(
            layoutInflater,
            container, false
        ).apply {
            // The final visibility is set in onViewCreated
            btnReportMessage.visibility = DEFAULT_VISIBILITY
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // While loading, only the loading entry is shown, and every other option, the language
        // toggle included, is hidden.
        if (isLoading) {
            binding!!.btnLoadingOption.visibility = View.VISIBLE
            binding!!.languageOnOff.visibility = View.GONE
            binding!!.btnReportMessage.visibility = View.GONE
            binding!!.btnReportMessageDisabled.visibility = View.GONE
            binding!!.btnRemoveFlag.visibility = View.GONE
            binding!!.btnLoadingOption.setOnClickListener(MessageOptionsClickListener(this, 0))
        } else {
            binding!!.btnLoadingOption.visibility = View.GONE
            // The label flips with isTranslated: true offers the original language, false offers
            // translation with Google.
            binding!!.languageOnOff.text =
                getString(if (isTranslated) R.string.show_original_language else R.string.translate_with_google)
            binding!!.languageOnOff.setOnClickListener(MessageOptionsClickListener(this, 1))
            if (canReport) {
                // Report is offered only for an unflagged message whose flag details are
                // unresolved.
                binding!!.btnReportMessage.visibility =
                    if (!message.isFlagged && message.flagDetails.isUnresolved) DEFAULT_VISIBILITY else View.GONE
                // Example: for a message flagged by another user, report is hidden because it is
                // flagged, remove flag is hidden because the flag isn't this user's, and this
                // disabled entry is shown.
                binding!!.btnReportMessageDisabled.visibility =
                    if ((message.isFlagged && !message.flagDetails.isFlaggedByMe(currentUserId)
                                )
                        || message.flagDetails.isResolved
                    ) DEFAULT_VISIBILITY else View.GONE
                // Only the user who flagged the message can remove the flag, and only while the
                // flag is unresolved.
                binding!!.btnRemoveFlag.visibility =
                    if (message.isFlagged && message.flagDetails.isFlaggedByMe(currentUserId)
                        && message.flagDetails.isUnresolved
                    ) DEFAULT_VISIBILITY else View.GONE
                binding!!.btnReportMessage.setOnClickListener(
                    MessageOptionsClickListener(
                        this,
                        2
                    )
                )
                binding!!.btnReportMessageDisabled.setOnClickListener(
                    MessageOptionsClickListener(
                        this,
                        3
                    )
                )
                binding!!.btnRemoveFlag.setOnClickListener(
                    MessageOptionsClickListener(
                        this,
                        4
                    )
                )
            } else {
                // Without reporting rights, all three flag buttons stay hidden and never get
                // listeners.
                binding!!.btnReportMessage.visibility = View.GONE
                binding!!.btnReportMessageDisabled.visibility = View.GONE
                binding!!.btnRemoveFlag.visibility = View.GONE
            }
        }

    }

    companion object {
        /**
         * Visibility for a shown button; onCreateView applies it to the report button before
         * onViewCreated sets the final state.
         */
        private const val DEFAULT_VISIBILITY = View.VISIBLE
    }

}
