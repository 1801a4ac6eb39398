/*
 * Handles file uploads from the pages WebView by routing each chooser request to an activity
 * started from PagesFragment, which holds the WebView's callback in filePathCallback.
 */
package app.pages;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.branelor.media.pages.ui.PagesFragment;
import com.branelor.wmrhsd.R;

public final class PagesWebChromeClient extends WebChromeClient {
    public final PagesFragment pagesFragment;

    public PagesWebChromeClient(PagesFragment fragment) {
        this.pagesFragment = fragment;
    }

    // Cancels any pending chooser, then opens the system file chooser or shows an error.
    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback callback, WebChromeClient.FileChooserParams params) {
        // Answering an older, unfinished request with null ends it with no files before the new
        // callback replaces it.
        ValueCallback valueCallback = this.pagesFragment.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        this.pagesFragment.filePathCallback = callback;
        if (params != null) {
            // Request code 100 identifies this chooser's result in the fragment; returning true
            // tells the WebView the callback will be answered later.
            this.pagesFragment.startActivityForResult(params.createIntent(), 100);
            return true;
        }
        // Without params no chooser intent can be built, so the callback is dropped, an error
        // toast is shown with the application context, and false reports the request as unhandled.
        this.pagesFragment.filePathCallback = null;
        PagesFragment pagesFragment = this.pagesFragment;
        Context context = pagesFragment.getContext();
        Toast.makeText(context != null ? context.getApplicationContext() : null, pagesFragment.getResources().getString(R.string.file_chooser_error), Toast.LENGTH_LONG).show();
        return false;
    }
}
