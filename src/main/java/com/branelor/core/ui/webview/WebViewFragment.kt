/*
 * Builds its view in code: a toolbar titled from the "title" argument sits above a WebView that
 * fills the remaining height. The page named by the "url" argument is loaded once the view exists.
 * Callers build the argument bundle with createArguments or buildArgs, which return the same
 * bundle. The WebView reference is held only between onCreateView and onDestroyView.
 */
package com.branelor.core.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar

/** Shows one web page inside the app, under a toolbar with its title and a back arrow. */
class WebViewFragment : Fragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is null outside the view's
     * lifetime.
     */
    var webView: WebView? = null
        private set

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val toolbar = MaterialToolbar(context).apply {
            // A missing title argument gives an empty title.
            title = arguments?.getString(ARG_TITLE).orEmpty()
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // The back arrow pops this destination through the Navigation controller.
            setNavigationOnClickListener { findNavController().navigateUp() }
        }
        val web = WebView(context).apply {
            settings.javaScriptEnabled = true
            // With a plain WebViewClient set, links that are followed load inside this WebView.
            webViewClient = WebViewClient()
        }
        webView = web
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 gives the page all the space below the toolbar.
            addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no url argument, the page stays blank.
        arguments?.getString(ARG_URL)?.let { webView?.loadUrl(it) }
    }

    override fun onDestroyView() {
        // Drops the reference so the destroyed WebView is not kept by the fragment.
        webView = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"

        @JvmStatic
        fun createArguments(url: String, title: String): Bundle = bundleOf(ARG_URL to url, ARG_TITLE to title)

        @JvmStatic
        fun buildArgs(url: String, title: String): Bundle = createArguments(url, title)
    }
}
