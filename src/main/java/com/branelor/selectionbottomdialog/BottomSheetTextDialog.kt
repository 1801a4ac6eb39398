/*
 * Shows a bottom sheet with a title, a message and accept and cancel buttons. The texts are read
 * from the fragment arguments in onCreate and put on the views in onViewCreated. Accept runs the
 * caller's onAcceptDialogAction and then closes the sheet; cancel only closes it.
 */
package com.branelor.selectionbottomdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.branelor.wmrhsd.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetTextDialog : BottomSheetDialogFragment() {

    private var title: String = ""

    private var message: String = ""

    private var acceptText: String = ""

    private var cancelText: String = ""

    /**
     * The caller sets this on the instance after creating it. It is a plain field, not an
     * argument, so until then it is a no-op.
     */
    var onAcceptDialogAction: () -> Unit = {}

    private lateinit var titleTV: TextView

    private lateinit var messageTV: TextView

    private lateinit var acceptButton: Button

    private lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = requireArguments().getString("title", "")
        message = requireArguments().getString("message", "")
        // When a button text is missing from the arguments, the app's default accept and cancel
        // strings are used; a missing title or message becomes empty.
        acceptText = requireArguments().getString("accept_text", requireContext().getString(R.string.accept_dialog))
        cancelText =
            requireArguments().getString("cancel_button", requireContext().getString(R.string.cancel_dialog))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleTV = view.findViewById(R.id.tv_title)
        messageTV = view.findViewById(R.id.tv_message)
        acceptButton = view.findViewById(R.id.continue_selection_button)
        cancelButton = view.findViewById(R.id.cancel_selection_button)

        titleTV.text = title
        messageTV.text = message
        acceptButton.text = acceptText
        cancelButton.text = cancelText

        // The action runs before dismiss, so it fires while the sheet is still attached.
        acceptButton.setOnClickListener {
            onAcceptDialogAction.invoke()
            dismiss()
        }
        cancelButton.setOnClickListener { dismiss() }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
