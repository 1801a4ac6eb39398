/*
 * Sets the terms acceptance button's enabled state each time a Boolean is emitted. invoke unboxes
 * the value, create copies it into a new instance bound to the same fragment, and invokeSuspend
 * combines that flag with the view model's termsAccepted value before applying it to the button.
 */
package app.auth.countrycode;

import android.view.View;

import com.branelor.auth.login.ui.TermsOfUseFragment;
import com.google.android.material.button.MaterialButton;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.BooleanUtils;
import kotlin.ResultKt;

// update button state based on terms acceptance
public final class TermsButtonStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TermsOfUseFragment fragment;
    /**
     * The emitted flag copied in by create. A false value disables the button whatever
     * termsAccepted holds.
     */
    public boolean enabled;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        boolean enabled = this.enabled;
        TermsOfUseFragment termsOfUseFragment = this.fragment;
        // No binding means no button, so the emission changes nothing.
        View acceptTerms = termsOfUseFragment.binding != null ? (MaterialButton) termsOfUseFragment.binding.third : null; // acceptTermsBtn
        // Both values must be true to enable; for example, emitted true with termsAccepted false
        // leaves the button disabled.
        if (acceptTerms != null) {
            ((MaterialButton)acceptTerms).setEnabled(enabled && BooleanUtils.isTrue((Boolean) termsOfUseFragment.getViewModel().termsAccepted.getValue()));
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be a non-null Boolean. Unboxing null here or in create throws.
        boolean booleanValue = ((Boolean) value).booleanValue();
        return ((TermsButtonStateUpdater)this.create(booleanValue, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The arity of two counts the emitted value and the continuation.
     */
    public TermsButtonStateUpdater(TermsOfUseFragment termsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = termsFragment;
    }

    /**
     * Each emission's flag lives in its own new instance instead of overwriting this one.
     */
    public final Continuation create(Object value, Continuation continuation) {
        TermsButtonStateUpdater updater = new TermsButtonStateUpdater(this.fragment, continuation);
        updater.enabled = ((Boolean)value).booleanValue();
        return updater;
    }
}
