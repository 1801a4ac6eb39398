/*
 * View binding for the login screen. A private constructor takes the root FrameLayout and 23 child
 * views, and every instance comes through the companion's bind. inflate inflates without
 * attaching, adds the root to parent itself when asked, and then hands the root to bind. bind
 * casts the root to FrameLayout and looks up each child by id, in the constructor's parameter
 * order. No state is held beyond these view references.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.branelor.core.ui.customviews.OtpView
import com.branelor.wmrhsd.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

/** View binding of R.layout.auth_fragment (the login screen). */
class AuthFragmentBinding private constructor(
    private val rootView: FrameLayout,
    val container: FrameLayout,
    val contentView: View,
    val cvLogin: MaterialCardView,
    val signInWithLabel: TextView,
    val loginTypeTabs: TabLayout,
    val loginPager: ViewPager2,
    val etEmail: EditText,
    val confirmBtn: Button,
    val cvLoginFb: MaterialCardView,
    val cvLoginGoogle: MaterialCardView,
    val cvLoginMicrosoft: MaterialCardView,
    val cvAuthCode: MaterialCardView,
    val otpView: OtpView,
    val submitButton: Button,
    val resendCodeBtn: Button,
    val cvForgotPassword: MaterialCardView,
    val forgotPasswordLabel: TextView,
    val emailEditText: EditText,
    val resetPasswordBtn: Button,
    val icBackButton: View,
    val closeButton: View,
    val wvSocialLogin: WebView,
    val progressIndicatorContainer: View,
) : ViewBinding {

    /** The code cells; the submit button waits for all of them. */
    val otpInput: OtpView get() = otpView

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers get the container type
     * without a cast.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AuthFragmentBinding {
            // Inflated with attach set to false so the call returns the layout root rather than
            // parent; the root is then added by hand, and nothing is added when parent is null.
            val root = inflater.inflate(R.layout.auth_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException when the given root is not a FrameLayout; argument
         * order must match the constructor exactly, since several parameters share a type and a
         * swap would still compile.
         */
        @JvmStatic
        fun bind(root: View): AuthFragmentBinding = AuthFragmentBinding(
            root as FrameLayout,
            root.findViewById(R.id.container),
            root.findViewById(R.id.content_view),
            root.findViewById(R.id.cv_login),
            root.findViewById(R.id.sign_in_with_label),
            root.findViewById(R.id.login_type_tabs),
            root.findViewById(R.id.login_pager),
            root.findViewById(R.id.et_email),
            root.findViewById(R.id.confirm_btn),
            root.findViewById(R.id.cv_login_fb),
            root.findViewById(R.id.cv_login_google),
            root.findViewById(R.id.cv_login_microsoft),
            root.findViewById(R.id.cv_auth_code),
            root.findViewById(R.id.otp_view),
            root.findViewById(R.id.submit_button),
            root.findViewById(R.id.resend_code_btn),
            root.findViewById(R.id.cv_forgot_password),
            root.findViewById(R.id.forgot_password_label),
            root.findViewById(R.id.email_edit_text),
            root.findViewById(R.id.reset_password_btn),
            root.findViewById(R.id.ic_back_button),
            root.findViewById(R.id.close_button),
            root.findViewById(R.id.wv_social_login),
            root.findViewById(R.id.progress_indicator_container),
        )
    }
}
