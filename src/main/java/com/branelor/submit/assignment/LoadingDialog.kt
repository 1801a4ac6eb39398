package com.branelor.submit.assignment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/** A modal spinner shown while a submission is sent: [showLoading] opens it, [hideLoading] closes it. */
class LoadingDialog(context: Context) {

    private val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    val isShowing: Boolean get() = dialog.isShowing

    fun showLoading() {
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
