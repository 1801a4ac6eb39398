package com.branelor.media.settings.ui

import android.app.Dialog
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** A busy indicator over the settings screen: one small dialog with a spinner, shown until dismissed. */
object LoadingSpinner {

    private var dialog: Dialog? = null

    fun show(fragment: Fragment) {
        if (dialog?.isShowing == true) return
        dialog = Dialog(fragment.requireContext()).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
