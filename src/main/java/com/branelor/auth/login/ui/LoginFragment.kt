/*
 * Hosts the login screen. It inflates the view binding, sets up a WebView for social sign-in, and
 * links LoginViewModel LiveData and flows to buttons, the progress overlay, the OTP field, the tab
 * pager and navigation. onCreateView creates the binding and chooses how the WebView is
 * configured, and onViewCreated then reads that binding, so the two must run in that order.
 * Observers push view-model values into views, and click listeners send the current email text
 * back into view-model calls. The companion's animateCardTransition uses the same binding to slide
 * a card in over cvLogin.
 */
package com.branelor.auth.login.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.branelor.wmrhsd.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayoutMediator

import dagger.hilt.android.AndroidEntryPoint

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import kotlinx.coroutines.launch

import databinding.AuthFragmentBinding

import app.auth.countrycode.CardVisibilityAnimatorListener
import app.auth.countrycode.LoginWebViewClient
import app.auth.countrycode.SafeBrowsingInitCallback

import app.login.ui.LoginPagerAdapter

import app.base.collectWhenStarted
import app.auth.countrycode.LoginOtpStateCollector
import app.auth.countrycode.LoginSocialUrlLambda
import app.auth.countrycode.LoginViewBindingLambda
import app.auth.countrycode.SocialLoginClickListener

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Set in onCreateView and public so the companion animation can reach the views; the ?. uses
     * skip their work while it is null.
     */
    var binding: AuthFragmentBinding? = null
    val viewModel: LoginViewModel by viewModels()

    /**
     * Built on first read, from socialLoginViewModel or setupWebView, and the same instance is
     * returned after that, so the WebView and any reader share one client.
     */
    private val webViewClient = lazy {
        LoginWebViewClient(viewModel)
    }

    /** The web view client keeps the social provider the user picked. */
    val socialLoginViewModel: LoginWebViewClient get() = webViewClient.value

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.selectCloseButtonAnimation()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentBinding = AuthFragmentBinding.inflate(layoutInflater, container, false)
        binding = fragmentBinding
        fragmentBinding.root.announceForAccessibility(getString(R.string.title_login_fragment))
        // post queues the validation as a later main-thread message rather than running it while
        // the view is still being inflated.
        binding?.root?.post{
            viewModel.onTextFieldsValidation()
        }
        // Only the branch without the feature calls setupWebView here, passing false, which sets
        // safeBrowsingEnabled to false on API 26 and above.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(requireContext(), SafeBrowsingInitCallback(this))
        } else {
            setupWebView(false)
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            viewModel.apply {
                socialAuthHost = getString(R.string.social_auth_host)
                socialAuthScheme = getString(R.string.social_auth_scheme)
                // The email and password observers both write confirmBtn.isEnabled, so whichever
                // emits last decides: a valid email followed by an invalid password leaves the
                // button disabled.
                isEmailTextFieldValid.observe(viewLifecycleOwner) { valid ->
                    binding.confirmBtn.isEnabled = valid
                }
                isPasswordTextFieldValid.observe(viewLifecycleOwner) { valid ->
                    binding.confirmBtn.isEnabled = valid
                }
                isOtpTextFieldValid.observe(viewLifecycleOwner) { valid ->
                    binding.resetPasswordBtn.isEnabled = valid
                }

                // Shows the progress overlay before forwarding the code, so the overlay is visible
                // while the view model handles it.
                socialCompletionCode.observe(viewLifecycleOwner){ completionCode ->
                    binding.progressIndicatorContainer.isVisible = true
                    viewModel.onSocialCompletionCodeLoading(completionCode)
                }
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.uiState.collect { state ->
                        binding.progressIndicatorContainer.isVisible = state.isLoading
                    }
                }

                binding.confirmBtn.setOnClickListener {
                    viewModel.confirmEmailOrSendOtp(binding.etEmail.text.toString())
                }
                binding.resendCodeBtn.setOnClickListener {
                    viewModel.sendOtp(binding.etEmail.text.toString())
                }

                // Enables reset as soon as any OTP text exists; isOtpTextFieldValid can later
                // overwrite this with its own value.
                binding.otpView.setOnTextChanged { code ->
                    binding.resetPasswordBtn.isEnabled = code.isNotEmpty()
                }

                shouldShowResendButton.observe(viewLifecycleOwner){
                    binding.resendCodeBtn.isEnabled = it
                }

                loginSocialAuthUrl.observe(viewLifecycleOwner) { loginSocialAuthUrl ->
                    binding.wvSocialLogin.loadUrl(loginSocialAuthUrl)
                }
                // shouldShowResendButton is observed twice: once here for back handling and once
                // above for the resend button.
                shouldShowResendButton.observe(viewLifecycleOwner) {
                    backPressedCallback.isEnabled = it
                }
                // Registering with viewLifecycleOwner removes the callback when the view is
                // destroyed, so a recreated view does not stack duplicate callbacks.
                requireActivity().onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner,
                    backPressedCallback
                )

                // Routing through the dispatcher sends the on-screen back button through
                // backPressedCallback whenever it is enabled, so both back paths behave the same.
                binding.icBackButton.setOnClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                binding.closeButton.setOnClickListener {
                    viewModel.selectCloseButtonAnimation()
                }
                binding.cvLoginFb.setOnClickListener(SocialLoginClickListener(this@LoginFragment, 2))
                binding.cvLoginGoogle.setOnClickListener(SocialLoginClickListener(this@LoginFragment, 3))
                binding.cvLoginMicrosoft.setOnClickListener(SocialLoginClickListener(this@LoginFragment, 4))
                binding.submitButton.setOnClickListener(app.auth.countrycode.LoginClickListener(this@LoginFragment, binding, 0))
                isLoading.observe(viewLifecycleOwner) { LoginViewBindingLambda(binding, 0).invoke(it) }
                errorMessages.observe(viewLifecycleOwner) { LoginViewBindingLambda(binding, 1).invoke(it) }
                formSuccessMessage.observe(viewLifecycleOwner) { LoginViewBindingLambda(binding, 2).invoke(it) }
                showSocialLoginWebView.collectWhenStarted(viewLifecycleOwner) { LoginViewBindingLambda(binding, 4).invoke(it) }
                socialLoginUrl.observe(viewLifecycleOwner) { LoginSocialUrlLambda(this@LoginFragment, binding, 0).invoke(it) }
                showPasswordRequested.collectWhenStarted(viewLifecycleOwner) { LoginSocialUrlLambda(this@LoginFragment, binding, 1).invoke(it) }
                viewLifecycleOwner.lifecycleScope.launch { LoginOtpStateCollector(binding) }
                binding.resetPasswordBtn.setOnClickListener {
                    viewModel.resetPassword(binding.etEmail.text.toString())
                }

                binding.loginPager.apply {
                    adapter = LoginPagerAdapter(this@LoginFragment,viewModel)
                }

                TabLayoutMediator(binding.loginTypeTabs, binding.loginPager) { tab, position ->
                    // The tab labels (the login screen's strategy, merged into TaskDispatcher.setTabLabel)
                    tab.text = getString(listOf(R.string.email_tab, R.string.phone_tab)[position])
                }.attach()


            }
        }


        // Sits outside the binding block, so navigation events are collected even when binding is
        // null.
        viewModel.navigationEvents.collectWhenStarted(viewLifecycleOwner) { destination ->
            app.base.handleEvent(this@LoginFragment, app.base.NavigateTo(destination))
        }

    }

     /**
      * The parameter goes straight into safeBrowsingEnabled on API 26 and above and has no other
      * effect.
      */
     fun setupWebView(shouldBlockUnsafeOnCrashRecovery: Boolean) {
        binding?.apply {
            // Web data is cleared before cookies and settings are applied, so the social page
            // starts without leftovers from an earlier session.
            viewModel.clearWebData(wvSocialLogin)
            CookieManager.getInstance().setAcceptCookie(true)
            // Third-party cookies are allowed only for this WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(wvSocialLogin, true)
            wvSocialLogin.settings.apply {
                // LOAD_NO_CACHE always fetches from the network and never serves cached pages.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
                // Pinch zoom works, and displayZoomControls false hides the on-screen zoom
                // buttons.
                builtInZoomControls = true
                displayZoomControls = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                // Together with useWideViewPort, the page lays out at its declared viewport width
                // and is zoomed out to fit the screen.
                loadWithOverviewMode = true
                useWideViewPort = true
                // The flag is applied on API 26 and above; older versions keep the
                // WebView's default safe-browsing setting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    safeBrowsingEnabled = shouldBlockUnsafeOnCrashRecovery
                }
                // Replaces the WebView's default user agent with a fixed mobile Chrome string for
                // every request.
                userAgentString = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
            }
            wvSocialLogin.apply {
                // The qualified this@LoginFragment is required because inside wvSocialLogin.apply,
                // the bare webViewClient name refers to the WebView's own property.
                webViewClient = this@LoginFragment.webViewClient.value
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Does nothing when the fragment's binding is null.
         */
        fun animateCardTransition(fragment: LoginFragment, cardView: MaterialCardView, shouldShow: Boolean) {
            fragment.binding?.let { binding ->
                val animatorSet = AnimatorSet()
                // Read at call time, so a root that has not been laid out yet has width 0 and the
                // card appears in place with no visible slide.
                val width = binding.root.width.toFloat()


                // When shown, the card starts one root width to the right and slides to 0
                // while cvLogin slides left by the same width.
                if (shouldShow) {
                    cardView.translationX = width
                    cardView.isVisible = true
                }

                // With one target value, the animation starts from the current translationX. With
                // a width of 1080, showing moves the card from 1080 to 0 while cvLogin moves to
                // -1080; hiding sends the card back to 1080 and cvLogin back to 0.
                val cardViewAnimator = ObjectAnimator.ofFloat(
                    cardView,
                    View.TRANSLATION_X,
                    if (shouldShow) 0f else width
                )

                val rootViewAnimator = ObjectAnimator.ofFloat(
                    binding.cvLogin,
                    View.TRANSLATION_X,
                    if (shouldShow) -width else 0f
                )

                animatorSet.apply {
                    duration = 250L
                    interpolator = FastOutSlowInInterpolator()
                    playTogether(cardViewAnimator, rootViewAnimator)
                    start()
                }

                // Applied at once rather than after the 250 ms animation; INVISIBLE keeps the
                // views' layout space, so the surrounding layout does not shift.
                val visibilityStatus = if (shouldShow) View.INVISIBLE else View.VISIBLE
                val viewList = listOf(
                    binding.cvLoginGoogle,
                    binding.cvLoginMicrosoft,
                    binding.signInWithLabel
                )

                viewList.forEach {
                    it.visibility = visibilityStatus
                }

                // Added after start(), so it still receives the set's end callback, which fires
                // only when the animation finishes.
                animatorSet.addListener(CardVisibilityAnimatorListener(cardView, shouldShow))

            }
        }
    }


}
