/*
 * Shows the terms of use that must be accepted after sign-in. The HTML arrives through the view
 * model's flow and is loaded into a web view, and the accept button turns on only once the user
 * has scrolled to the end. Back and close both finish the activity instead of returning to login.
 * The back handler stays active until a navigation event from the view model turns it off, after
 * which the fragment follows the event's directions.
 */
package com.branelor.auth.login.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.auth.countrycode.TermsOfUseClickListener
import app.base.NavigateTo
import app.base.collectWhenStarted
import com.branelor.wmrhsd.databinding.TermsOfUseFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TermsOfUseFragment : Hilt_TermsOfUseFragment() {
    val viewModel: TermsOfUseViewModel by viewModels()

    /**
     * Set in onCreateView. Every later use goes through safe calls.
     */
    var binding: TermsOfUseFragmentBinding? = null

    /**
     * While enabled, back finishes the whole activity. It is turned off before any navigation so
     * that the next screen handles back itself.
     */
    private val observer: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TermsOfUseFragmentBinding.inflate(
            layoutInflater, container, false
        ).let {
            binding = it
            it.root
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.wvTermsOfUse?.also { webView ->
            webView.setInitialScale(1)
            webView.settings?.let { webSettings ->
                webSettings.javaScriptEnabled = true
                webSettings.builtInZoomControls = true
                webSettings.displayZoomControls = false
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true
                webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                webSettings.mixedContentMode = 2
                webSettings.userAgentString =
                    "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36"
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.flow.collect {
                // Only String values are loaded. The initial null and any other status the flow
                // carries are ignored.
                if (it is String) {
                    binding?.wvTermsOfUse?.loadData(
                        it,
                        "text/html; charset=utf-8",
                        "UTF-8"
                    )
                }
            }
        }

        binding?.btnAcceptTermsOfUse?.setOnClickListener(TermsOfUseClickListener(this, 0))
        binding?.wvTermsOfUse?.setOnScrollChangeListener { scrolledView, _, scrollY, _, _ ->
            val wv = scrolledView as WebView
            // This is the scaled content height minus the visible height. For example, content
            // 2000 at scale 1.5 in an 1800-high view gives 1200, so the button turns on at scrollY
            // 1200 or more.
            val dif = wv.contentHeight * wv.scale - wv.measuredHeight
            // Accepting is possible once the end of the terms has been reached
            binding?.btnAcceptTermsOfUse?.isEnabled = dif - scrollY <= 0
        }
        binding?.btnClose?.setOnClickListener {
            requireActivity().finish()
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, observer
        )

        viewModel.events.collectWhenStarted(viewLifecycleOwner) {
            // The back handler is disabled on every event, even one that is not NavigateTo.
            observer.isEnabled = false
            if (it is NavigateTo) findNavController().navigate(it.directions)
        }
    }
}
