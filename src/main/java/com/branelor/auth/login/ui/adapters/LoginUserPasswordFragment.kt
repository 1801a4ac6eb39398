/*
 * Shows the username-and-password login page. It builds its view binding by hand from eight views,
 * prefills the username from stored preferences and wires the sign-in and forgot-password buttons.
 * It takes LoginViewModel from the parent fragment, so it shares that instance with any other
 * child of the same parent, and it reaches the preferences through the view model's
 * authRepository. The binding exists only between onCreateView and onDestroyView.
 */
package com.branelor.auth.login.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import databinding.EmailLoginBinding
import app.login.ui.LoginClickListener

/**
 * Must be added as a child fragment, because requireParentFragment throws IllegalStateException
 * when there is no parent.
 */
class LoginUserPasswordFragment : Fragment() {
    /** The login screen's own view model, so a page that the system restores finds it too. */
    val viewModel: LoginViewModel by viewModels({ requireParentFragment() })

    /**
     * Non-null only once all eight views below are found, and cleared again in onDestroyView.
     */
    var binding: EmailLoginBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the destroyed views; any binding?. call after this point does
        // nothing.
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against container without attaching to it, so the root gets layout params
        // suited to that parent.
        val view = inflater.inflate(R.layout.email_login_view,container,false)
        // Id of the view that is looked up next; reported if it is missing
        var missingId = R.id.btn_forgot_pwd
        // Each lookup runs only if the previous view was found; missingId always names the view
        // currently being looked up.
        val btnForgotPwd = ViewBindings.findChildViewById<View>(view, R.id.btn_forgot_pwd) as MaterialButton?
        if (btnForgotPwd != null) {
            missingId = R.id.btn_sign_in
            val btnSignIn = ViewBindings.findChildViewById<View>(view, R.id.btn_sign_in) as MaterialButton?
            if (btnSignIn != null) {
                missingId = R.id.et_password
                val etPassword =
                    ViewBindings.findChildViewById<View>(view, R.id.et_password) as RequiredFieldTextInputEditText?
                if (etPassword != null) {
                    missingId = R.id.et_username
                    val etUserName =
                        ViewBindings.findChildViewById<View>(view, R.id.et_username) as RequiredFieldTextInputEditText?
                    if (etUserName != null) {
                        missingId = R.id.til_password
                        val tilPassword =
                            ViewBindings.findChildViewById<View>(view, R.id.til_password) as TextInputLayout?
                        if (tilPassword != null) {
                            missingId = R.id.til_username
                            val tilUserName =
                                ViewBindings.findChildViewById<View>(view, R.id.til_username) as TextInputLayout?
                            if (tilUserName != null) {
                                missingId = R.id.tv_password
                                val tvPassword =
                                    ViewBindings.findChildViewById<View>(view, R.id.tv_password) as MaterialTextView?
                                if (tvPassword != null) {
                                    missingId = R.id.tv_username
                                    val tvUserName =
                                        ViewBindings.findChildViewById<View>(view, R.id.tv_username) as MaterialTextView?
                                    if (tvUserName != null) {
                                        // Every view was found at this point; the cast throws
                                        // ClassCastException if the layout root is not a
                                        // LinearLayout.
                                        binding = EmailLoginBinding(
                                            rootView = view as LinearLayout,
                                            btnForgotPwd = btnForgotPwd,
                                            btnSignIn = btnSignIn,
                                            etPassword = etPassword,
                                            etUsername = etUserName,
                                            tilPassword = tilPassword,
                                            tilUsername = tilUserName,
                                            tvPassword = tvPassword,
                                            tvUsername = tvUserName
                                        )
                                        return binding!!.rootView
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_username is absent, missingId is R.id.tv_username and the message names
        // it in the form package:id/tv_username.
        val name = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getString returns null when no email has been stored under "remembered_email", and
        // setText(null) then leaves the field empty.
        binding?.etUsername?.setText(
            viewModel.authRepository.preferences.getString(
                "remembered_email", null
            )
        )
        // The two buttons get the same listener class, told apart only by the int argument.
        binding?.btnSignIn?.setOnClickListener(LoginClickListener(this, 1))
        binding?.btnForgotPwd?.setOnClickListener(LoginClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
