/*
 * Asks the user to confirm submitting an assessment, in a full-width dialog whose layout is bound
 * to an assessment id and a title. The submit button runs the callback its creator passed in, and
 * the cancel button closes the dialog. onCreateView makes and fills the binding and keeps it, and
 * onViewCreated, which runs later, uses it to attach the click listeners.
 */
package com.branelor.rooms.assessments.submitview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import databinding.SubmitAssessmentDialogBinding

class SubmitAssessmentDialog(
    private val assessmentId: Int = 0,
    private val title: Int = 0,
    private val onSubmitPressed: () -> Unit = {}
) : DialogFragment() {

    private lateinit var binding: SubmitAssessmentDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One that the system restores (a rotation, a restart) has lost its callback: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding: SubmitAssessmentDialogBinding = SubmitAssessmentDialogBinding.inflate(
            inflater, container, false
        )
        // Both values are layout variables, and a dialog built without arguments binds 0 to each
        // of them.
        binding.assessmentId = assessmentId
        binding.title = title
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        // This runs after super.onStart has shown the dialog: full screen width, with the height
        // wrapping the content.
        this.dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Submitting leaves the dialog open unless the callback closes it.
        binding.submitButton.setOnClickListener {
            onSubmitPressed()
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

}
