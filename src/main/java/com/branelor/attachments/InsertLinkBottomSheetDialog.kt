/*
 * Provides a bottom sheet for typing a link. It works the same way as the Drive link sheet, but
 * with its own binding. Typing toggles the submit button, and a click hands the text to
 * onLinkInserted and closes the sheet.
 */
package com.branelor.attachments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.InsertLinkDialogBinding
import com.branelor.wmrhsd.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import callbacks.ItemClickHandler

@AndroidEntryPoint
class InsertLinkBottomSheetDialog : Hilt_InsertLinkBottomSheetDialog() {

    companion object {
        @JvmField
        val DEFAULT_STYLE = BottomSheetDialogFragment.STYLE_NORMAL
    }

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: InsertLinkDialogBinding
    var onLinkInserted: ItemClickHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DEFAULT_STYLE, R.style.ThemeOverlay_Branelor_BottomSheetDialog_NoResize)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Uses an inflater built from requireContext() rather than the supplied one, and attaches
        // to no parent.
        binding =
            InsertLinkDialogBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.linkEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Runs after each edit. Blank or whitespace-only text disables submit, and the
                // starting state is whatever the layout sets.
                binding.submitButton.isEnabled = !s.isNullOrBlank()
            }
        })

        binding.submitButton.setOnClickListener {
            // Passes the text as typed, without trimming. A null handler means the sheet just
            // closes.
            onLinkInserted?.onItemClick(binding.linkEditText.text.toString())
            dismiss()
        }
    }
}
