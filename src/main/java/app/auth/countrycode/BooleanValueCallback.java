/*
 * An android.webkit ValueCallback for Boolean results whose handler discards whatever it receives.
 */
package app.auth.countrycode;

import android.webkit.ValueCallback;

// ignores the received value
public final class BooleanValueCallback implements ValueCallback<Boolean> {
    @Override
    public final void onReceiveValue(Boolean value) { }
}
