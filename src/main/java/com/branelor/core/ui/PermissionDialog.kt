package com.branelor.core.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.wmrhsd.R

class PermissionDialog : DialogFragment() {

    var largeDrawable: Drawable? = null
    var acceptAction: () -> Unit = {}
    var cancelAction: () -> Unit = {}
    var titleText: String = ""
    var subtitleText: String = ""
    var acceptButtonText: String = ""
    var denyButtonText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored one (a rotation, a restart) has lost its texts and actions, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature only works before the window's content is set. Here it runs before the
        // view is returned.
        requireDialog().window?.requestFeature(Window.FEATURE_NO_TITLE)
        // With a null parent, the root's layout params from XML are not applied.
        val view = inflater.inflate(R.layout.permission_dialog, null, false)

        val permissionDialogView: PermissionEmbedded =
            view.findViewById(R.id.notification_permission)
        permissionDialogView.setSmallDialog(false)
        permissionDialogView.setAcceptButton(acceptButtonText)
        permissionDialogView.setDenyButton(denyButtonText)
        permissionDialogView.setTitleText(titleText)
        permissionDialogView.setSubtitleText(subtitleText)
        permissionDialogView.setLargeDrawable(largeDrawable)

        // Neither listener dismisses the dialog, so the actions must do that if needed.
        permissionDialogView.setOnAcceptClickListener {
            acceptAction.invoke()
        }

        permissionDialogView.setOnCancelClickListener {
            cancelAction.invoke()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        private const val DEFAULT_GRAVITY = 0

        /** Shows the dialog; either button closes it, the accept button after running [onAccept]. */
        fun show(
            fragmentManager: androidx.fragment.app.FragmentManager,
            title: String,
            subtitle: String,
            drawable: Drawable?,
            acceptText: String,
            denyText: String,
            onAccept: () -> Unit
        ) {
            PermissionDialog().apply {
                titleText = title
                subtitleText = subtitle
                largeDrawable = drawable
                acceptButtonText = acceptText
                denyButtonText = denyText
                acceptAction = { dismiss(); onAccept() }
                cancelAction = { dismiss() }
            }.show(fragmentManager, PermissionDialog::class.java.simpleName)
        }
    }

}
