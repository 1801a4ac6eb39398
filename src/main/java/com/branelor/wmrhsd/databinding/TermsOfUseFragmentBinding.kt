/*
 * Holds the terms screen's close button, web view and accept button, found by id in a
 * terms_of_use_fragment root. inflate builds that root from the layout and then calls bind, while
 * bind only wraps a view that already exists.
 */
package com.branelor.wmrhsd.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton

/** View binding of R.layout.terms_of_use_fragment. */
class TermsOfUseFragmentBinding private constructor(
    private val rootView: LinearLayout,
    val btnClose: View,
    val wvTermsOfUse: WebView,
    val btnAcceptTermsOfUse: MaterialButton,
) : ViewBinding {
    /** The views in layout order, as the terms collectors read them: web view first, accept third. */
    val first: WebView get() = wvTermsOfUse
    val third: MaterialButton get() = btnAcceptTermsOfUse

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TermsOfUseFragmentBinding {
            // Inflated against the parent for its layout params, but attached only on the next
            // line, when asked and a parent exists.
            val root = inflater.inflate(R.layout.terms_of_use_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, otherwise the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View) = TermsOfUseFragmentBinding(
            root as LinearLayout,
            root.findViewById(R.id.btn_close),
            root.findViewById(R.id.wv_terms_of_use),
            root.findViewById(R.id.btn_accept_terms_of_use),
        )
    }
}
