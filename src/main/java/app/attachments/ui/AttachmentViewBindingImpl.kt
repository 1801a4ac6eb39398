/*
 * Binds an attachment viewer screen, made up of a toolbar, a web view and two floating buttons, to
 * an AttachmentViewViewModel. Changes are recorded as bits in dirtyFlags by setViewModel,
 * invalidateAll and the LiveData callbacks in onFieldChange, and each of these requests a rebind.
 * executeBindings later takes and clears those bits. It rereads only the LiveData values that its
 * masks select, then updates button visibility, the toolbar title and the web view content. Both
 * buttons get ActionClickListener instances that receive this binding as their
 * ClickCallbackListener.
 */
package app.attachments.ui

import android.net.Uri
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.attachments.callback.ClickCallbackListener
import app.ui.binding.setVisible
import app.ui.click.ActionClickListener
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.AttachmentViewViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The objects array comes from mapBindings with six slots: slots 1, 2, 4 and 5 go to the base
 * binding, slot 0 is the root layout and slot 3 becomes fab.
 */
class AttachmentViewBindingImpl private constructor(view: View, objects: Array<Any?>) :
    AttachmentViewBinding(null, view, objects[4] as FloatingActionButton, objects[5] as ProgressBar, objects[1] as MaterialToolbar, objects[2] as WebView),
    ClickCallbackListener {


    val fabClickListener: ActionClickListener
    val secondaryClickListener: ActionClickListener
    /**
     * Starts with every bit set, and init then replaces it with 0x20 through invalidateAll, so the
     * first pass binds everything, including the click listeners.
     */
    var dirtyFlags: Long = -1
    val fab: FloatingActionButton

    constructor(view: View) : this(view, mapBindings(null, view, 6, null, sViewIdMap))

    /**
     * Clears the tags on the mapped views, then registers this binding on the root view under
     * R.id.dataBinding.
     */
    init {
        (objects[0] as ConstraintLayout).tag = null
        fab = (objects[3] as FloatingActionButton).also { fab ->
            fab.tag = null
        }
        this.secondaryFab.tag = null
        this.toolbar.tag = null
        this.webView.tag = null
        view.setTag(R.id.dataBinding, this)
        fabClickListener = ActionClickListener(1, 2, this)
        secondaryClickListener = ActionClickListener(2, 2, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * 0x20 alone drives a full pass, because every mask tested in executeBindings includes that
     * bit; overwriting the pending bits loses nothing for the same reason.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 is the current attachment, 1
     * is hasPrevious and 2 is hasNext. Only fieldId 0 marks a change, and returning true tells the
     * base class a rebind is needed; any other slot or field returns false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                observable as LiveData<*>
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                observable as MutableLiveData<*>
                return onModelHasPrevious(fieldId)
            }
            2 -> {
                observable as MutableLiveData<*>
                return onModelHasNext(fieldId)
            }
        }
        return false
    }

    fun onModelHasPrevious(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    fun onModelHasNext(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    override fun setViewModel(
        viewModel: AttachmentViewViewModel?
    ) {
        this.viewModel = viewModel
        // 0x10 makes the next pass reread all three LiveData sources and rebind the toolbar and
        // web view, but not the click listeners, which need 0x20.
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(44)
        requestRebind()
    }

    override fun executeBindings() {
        var viewModelHasNext: Boolean? = null
        var currentAttachmentAttachmentTitle: String? = null
        var viewModelHasPrevious: Boolean? = null
        var currentAttachmentAttachmentContentDescription: String? = null
        var currentAttachment: Attachment? = null
        var dirtyFlags: Long
        // Reading and zeroing the flags under the lock means a change that lands during this pass
        // sets fresh bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val client = webClient
        val viewModel = viewModel
        if ((dirtyFlags and 0x3fL) != 0L) {
            // Example: a change to hasNext sets only 0x4, and 0x4 and 0x39 gives zero, so the
            // attachment is neither reread nor reloaded; only the 0x34 blocks run.
            if ((dirtyFlags and 0x39L) != 0L) {
                run {
                    run {
                        val viewModelCurrentAttachment = viewModel?.currentAttachment
                        // Registering here keeps slot 0 watching whatever LiveData the current
                        // view model exposes, so its later updates reach onFieldChange.
                        updateLiveDataRegistration(0, viewModelCurrentAttachment)
                        currentAttachment = viewModelCurrentAttachment?.let { it.value }
                    }
                    // With no attachment, the title and description stay null, so the toolbar
                    // title is cleared while the web view keeps its previous page.
                    if (currentAttachment != null) {
                        currentAttachmentAttachmentTitle = currentAttachment!!.title
                        currentAttachmentAttachmentContentDescription =
                            currentAttachment!!.description
                    }
                }
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                run {
                    val viewModelHasPrevious1 = viewModel?.hasPrevious
                    updateLiveDataRegistration(1, viewModelHasPrevious1)
                    viewModelHasPrevious =
                        viewModelHasPrevious1?.let { it.value }
                }

            }
            if ((dirtyFlags and 0x34L) != 0L) {
                run {
                    val viewModelHasNext1 = viewModel?.hasNext
                    updateLiveDataRegistration(2, viewModelHasNext1)
                    viewModelHasNext =
                        viewModelHasNext1?.let { it.value }
                }

            }
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // Through setVisible, fab follows hasPrevious and secondaryFab follows hasNext.
            this.fab.setVisible(viewModelHasPrevious)
        }
        // The listeners never change, so they are attached only on a full pass.
        if ((dirtyFlags and 0x20L) != 0L) {
            this.fab.setOnClickListener(fabClickListener)
            this.secondaryFab.setOnClickListener(secondaryClickListener)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            secondaryFab.setVisible(viewModelHasNext)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            toolbar?.title = currentAttachmentAttachmentTitle
            if (android.os.Build.VERSION.SDK_INT >= 4) {
                webView?.contentDescription =
                    currentAttachmentAttachmentContentDescription
            }
        }
        if ((dirtyFlags and 0x39L) != 0L) {
            run {
                val view = this.webView
                // Each reload reinstalls the clients and settings before loading, using the
                // webClient read at the start of this pass.
                if (currentAttachment != null) {
                    view.webChromeClient = WebChromeClient()
                    view.webViewClient = client
                    view.settings.javaScriptEnabled = true
                    view.settings.setSupportZoom(true)
                    view.settings.builtInZoomControls = true
                    view.settings.mediaPlaybackRequiresUserGesture = false
                    val ordinal = currentAttachment!!.type.ordinal
                    val url = currentAttachment!!.url
                    // Types 0-4 open in the Google Docs viewer, type 5 is shown as an image page
                    when (ordinal) {
                        // The attachment URL is percent encoded so that its own query characters
                        // stay inside the viewer's url parameter.
                        0, 1, 2, 3, 4 -> view.loadUrl("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(url))
                        // The URL is HTML escaped before it is placed in the src attribute, so
                        // quotes in it cannot end the attribute.
                        5 -> view.loadData(
                            "<html><head><style>\nimg{\n  position: fixed;\n  max-width: 100%;\n  height: auto;\n}\n</style></head><body> <img src=\"" +
                                url?.let { TextUtils.htmlEncode(it) } + "\" class=\"center\"></body></html>",
                            "text/html",
                            "utf-8"
                        )
                        else -> view.loadUrl(url ?: "")
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Maps the progress bar id to slot 5 for mapBindings, and the primary constructor casts
         * that slot to ProgressBar.
         */
        val sViewIdMap: SparseIntArray = SparseIntArray()
        init {
            sViewIdMap.put(R.id.progressBar, 5)
        }
    }

}
