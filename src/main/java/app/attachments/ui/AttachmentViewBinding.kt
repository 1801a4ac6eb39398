/*
 * Holds the four views of the attachment viewer layout and its two bound variables, a view model
 * and a web view client. The variables can be set through their properties or through setVariable,
 * which picks one by the value's type. The subclass's setViewModel does the binding work, and
 * inflate builds the binding from the layout.
 */
package app.attachments.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.branelor.attachments.AttachmentViewViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Binding of attachment_viewer_fragment (its implementation is AttachmentViewBindingImpl). */
abstract class AttachmentViewBinding(
    component: DataBindingComponent?,
    root: View,
    @JvmField val secondaryFab: FloatingActionButton,
    @JvmField val progressBar: ProgressBar,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val webView: WebView,
) : ViewDataBinding(component, root, 3) {

    /** Setting it hands it to [setViewModel], which registers it and rebinds. */
    @set:JvmName("assignViewModel")
    var viewModel: AttachmentViewViewModel? = null
        set(value) {
            // The identity check means assigning the same view model again neither re-registers it
            // nor rebinds.
            if (field !== value) {
                field = value
                setViewModel(value)
            }
        }

    /** The web view's client, applied when the attachment is shown. */
    var webClient: WebViewClient? = null
        /**
         * Only the binding and its subclasses write the client; outside code sets it through
         * webviewClient so that a rebind follows.
         */
        protected set

    abstract fun setViewModel(viewModel: AttachmentViewViewModel?)

    var webviewClient: WebViewClient?
        get() = webClient
        set(value) {
            webClient = value
            // Schedules the bindings to run again, so the new client reaches the web view.
            requestRebind()
        }

    /**
     * The variable is chosen by the value's type and variableId is ignored; any other value, null
     * included, returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean =
        when (value) {
            is AttachmentViewViewModel -> { setViewModel(value); true }
            is WebViewClient -> { webviewClient = value; true }
            else -> false
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AttachmentViewBinding =
            DataBindingUtil.inflate(inflater, R.layout.attachment_viewer_fragment, parent, attachToParent)
    }
}
