package com.branelor.core.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.databinding.InstructionsDialogBinding
import com.branelor.wmrhsd.R

class InstructionDialog : DialogFragment() {
    private lateinit var binding: InstructionsDialogBinding

    /**
     * These are plain properties, not arguments, so set them before showing the dialog. An
     * instance recreated by the system starts again from these defaults.
     */
    var positiveAction: () -> Unit = {}
    var negativeAction: () -> Unit = {}
    var positiveButtonText: Int? = R.string.got_it
    var negativeButtonText: Int? = null
    var titleText: String? = null
    var messageText: String? = null
    var htmlText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = InstructionsDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.text = titleText ?: ""
        binding.titleTextView.visibility = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null or empty message hides the plain text view.
        binding.explanationTextView.text = messageText ?: ""
        binding.explanationTextView.visibility =
            if (binding.explanationTextView.text.isEmpty()) View.GONE else View.VISIBLE

        binding.positiveButton.apply {
            // A null label hides the button. By default only the positive button shows.
            positiveButtonText?.let {
                setText(it)
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }

        binding.negativeButton.apply {
            negativeButtonText?.let {
                setText(it)
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }

        // When htmlText is null, the HTML view is left empty.
        binding.htmlExplanationTextView.text =
            if (htmlText != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    HtmlCompat.fromHtml(
                        htmlText!!,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                } else {
                    Html.fromHtml(htmlText)
                }
            } else {
                ""
            }
        // Lets long HTML content scroll inside the text view.
        binding.htmlExplanationTextView.movementMethod = ScrollingMovementMethod()
        // The action runs before dismiss, in both buttons.
        binding.positiveButton.setOnClickListener {
            positiveAction.invoke()
            dismiss()
        }
        binding.negativeButton.setOnClickListener {
            negativeAction.invoke()
            dismiss()
        }

        return binding.root
    }




    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // A transparent window shows the layout's own background without the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }


    companion object {
        private const val DEFAULT_GRAVITY = 0

        /**
         * Shows a titled message with one "Got it" button, which runs [onDismiss]. Nothing is shown
         * while another instruction dialog is open (it is added at once, so a second call sees it).
         */
        fun show(fragmentManager: FragmentManager, title: String, message: String, onDismiss: () -> Unit) {
            val tag = InstructionDialog::class.java.simpleName
            if (fragmentManager.findFragmentByTag(tag) != null) return
            InstructionDialog().apply {
                setStyle(STYLE_NO_TITLE, 0)
                titleText = title
                messageText = message
                positiveAction = onDismiss
                isCancelable = false
            }.showNow(fragmentManager, tag)
        }
    }

}
