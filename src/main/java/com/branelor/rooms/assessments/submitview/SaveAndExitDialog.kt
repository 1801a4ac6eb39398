/*
 * Asks whether to save before leaving, in a full-width dialog with a transparent window. The save
 * button hands control to the callback its creator passed in, and the discard button only closes
 * the dialog. onCreateView inflates and keeps the binding, and onViewCreated, which runs later,
 * wires the buttons, so the lateinit binding is always set before it is used.
 */
package com.branelor.rooms.assessments.submitview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import databinding.SaveAndExitDialogBinding

class SaveAndExitDialog(private val onSaveAndExitPressed: () -> Unit = {}) : DialogFragment() {

    private lateinit var binding: SaveAndExitDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One that the system restores (a rotation, a restart) has lost its callback: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Clearing the window background lets only the layout's own background and shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding: SaveAndExitDialogBinding = SaveAndExitDialogBinding.inflate(
            inflater, container, false
        )
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        // This runs after super.onStart has shown the dialog, so the dialog spans the screen's
        // width and is only as tall as its content.
        this.dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A save press does not close the dialog itself; what follows is up to the callback.
        binding.saveButton.setOnClickListener {
            onSaveAndExitPressed()
        }
        binding.discardButton.setOnClickListener {
            dismiss()
        }
    }

}
