/*
 * Shows a section's custom pages as tabs over one web view. bindViews turns on JavaScript, gives
 * the web view a PagesWebChromeClient built on this fragment, and wires three paths through
 * PagesContentLambda with modes 0, 1 and 2. The current section, with nulls dropped, goes to mode
 * 0. Each new page list goes to mode 1, and its first page then goes to mode 2. A selected or
 * reselected tab passes the page at its position to mode 2. File chooser results return through
 * onActivityResult under request code 100 and answer filePathCallback.
 */
package com.branelor.media.pages.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import app.base.NavigationViewModel
import app.pages.PagesContentLambda
import app.pages.PagesWebChromeClient
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import pagesbinding.PagesFragmentBinding

/**
 * The custom pages of a PAGES section: one tab per page, the chosen page in the web view.
 */
@AndroidEntryPoint
class PagesFragment : Hilt_PagesFragment<PagesFragmentBinding>() {

    /**
     * Obtained through viewModels, so it is scoped to this fragment and shared by all three paths.
     */
    val pagesViewModel by viewModels<PagesViewModel>()

    /** The web view's pending file chooser request, answered in onActivityResult. */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun getLayoutResId() = R.layout.pages_fragment

    override fun getViewModel(): NavigationViewModel = pagesViewModel

    override fun bindViewModel() {
        binding.viewModel = pagesViewModel
    }

    override fun bindViews() {
        binding.pagesWebView.settings.javaScriptEnabled = true
        binding.pagesWebView.webChromeClient = PagesWebChromeClient(this)
        binding.pagesTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Reads the page list current at tap time. A position past its end, or a list not
                // yet loaded, does nothing.
                pagesViewModel.state.value?.getOrNull(tab.position)?.let(PagesContentLambda(this@PagesFragment, 2))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            // Tapping the current tab hands its page to mode 2 again.
            override fun onTabReselected(tab: TabLayout.Tab) = onTabSelected(tab)
        })
        pagesViewModel.organizationRepository.currentSection.filterNotNull().asLiveData()
            .observe(viewLifecycleOwner, PagesContentLambda(this, 0))
        // An empty list still goes to mode 1, but firstOrNull then skips mode 2.
        pagesViewModel.state.observe(viewLifecycleOwner) { pages ->
            PagesContentLambda(this, 1)(pages)
            pages.firstOrNull()?.let(PagesContentLambda(this, 2))
        }
    }

    @Deprecated("The web view's file chooser answers through the activity result of request 100.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 answers the pending chooser with the parsed Uris, which are null when the
        // chooser was cancelled. The callback is then dropped so it cannot be answered twice.
        if (requestCode == 100) {
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        } else if (resultCode != Activity.RESULT_OK) {
            filePathCallback = null
        }
    }
}
