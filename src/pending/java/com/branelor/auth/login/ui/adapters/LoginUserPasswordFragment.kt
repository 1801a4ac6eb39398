package com.branelor.auth.login.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import bindings.ViewFinder
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import databinding.EmailLoginBinding
import app.login.ui.LoginClickListener

class LoginUserPasswordFragment(private val viewModel: LoginViewModel) : Fragment() {

    private var binding: EmailLoginBinding? = null

    /**
     * Later binding?. calls in this fragment then do nothing.
     */
    override fun N() {
        b0_3 = true
        binding = null
    }

    override fun L(inflater: LayoutInflater, container: ViewGroup?): View {
        // The container supplies layout params only. attachToRoot is false because the fragment
        // adds the view itself.
        val view = inflater.inflate(R.layout.email_login_view,container,false)
        // Id of the view that is looked up next; reported if it is missing
        var missingId = R.id.btn_forgot_pwd
        // Each lookup runs only if the one before it succeeded. The first view that is absent ends
        // the chain, and its id is reported.
        val btnForgotPwd = ViewFinder.findChildViewById(R.id.btn_forgot_pwd, view) as MaterialButton?
        if (btnForgotPwd != null) {
            missingId = R.id.btn_sign_in
            val btnSignIn = ViewFinder.findChildViewById(R.id.btn_sign_in, view) as MaterialButton?
            if (btnSignIn != null) {
                missingId = R.id.et_password
                val etPassword =
                    ViewFinder.findChildViewById(R.id.et_password, view) as RequiredFieldTextInputEditText?
                if (etPassword != null) {
                    missingId = R.id.et_username
                    val etUserName =
                        ViewFinder.findChildViewById(R.id.et_username, view) as RequiredFieldTextInputEditText?
                    if (etUserName != null) {
                        missingId = R.id.til_password
                        val tilPassword =
                            ViewFinder.findChildViewById(R.id.til_password, view) as TextInputLayout?
                        if (tilPassword != null) {
                            missingId = R.id.til_username
                            val tilUserName =
                                ViewFinder.findChildViewById(R.id.til_username, view) as TextInputLayout?
                            if (tilUserName != null) {
                                missingId = R.id.tv_password
                                val tvPassword =
                                    ViewFinder.findChildViewById(R.id.tv_password, view) as MaterialTextView?
                                if (tvPassword != null) {
                                    missingId = R.id.tv_username
                                    val tvUserName =
                                        ViewFinder.findChildViewById(R.id.tv_username, view) as MaterialTextView?
                                    if (tvUserName != null) {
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
        // The name has the form "package:id/entry", for example ending in "id/til_username".
        val name = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + name)
    }

    override fun X(view: View) {
        // Prefills the last stored email. When no email has been stored, the default is null, and
        // setText(null) leaves the field empty.
        binding?.etUsername?.setText(
            viewModel.authRepository.preferences.getString(
                "remembered_email", null
            )
        )
        // Both buttons use LoginClickListener with the same fragment; only the int argument
        // differs.
        binding?.btnSignIn?.setOnClickListener(LoginClickListener(this, 1))
        binding?.btnForgotPwd?.setOnClickListener(LoginClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
