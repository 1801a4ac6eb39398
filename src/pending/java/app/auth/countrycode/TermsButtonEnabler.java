/*
 * Suspending handler that enables or disables the accept button of a TermsOfUseFragment from a
 * terms accepted value and the view model's loading flag. invoke copies the handler with the
 * received value through create and runs invokeSuspend on the copy.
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

// update accept button state based on terms acceptance
public final class TermsButtonEnabler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TermsOfUseFragment fragment;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Boolean isTermsAccepted = (Boolean) this.value;
        TermsOfUseFragment termsOfUseFragment = this.fragment;
        // With no binding the button is null and the update is skipped, so a value that arrives
        // while no view is bound changes nothing.
        View acceptTerms = termsOfUseFragment.binding != null ? (MaterialButton) termsOfUseFragment.binding.third : null; // acceptTermsBtn
        if (acceptTerms != null) {
            // Unboxing the loading flag requires it to be non-null; a null value here throws
            // NullPointerException.
            boolean isLoading = (Boolean) termsOfUseFragment.getViewModel().isLoadingState.getValue();
            // Enabled only when not loading and isTrue accepts the terms value; for example
            // loading true keeps the button disabled whatever the terms value is.
            boolean enabled = !isLoading && BooleanUtils.isTrue(isTermsAccepted);
            ((MaterialButton)acceptTerms).setEnabled(enabled);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((TermsButtonEnabler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public TermsButtonEnabler(TermsOfUseFragment termsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = termsFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        TermsButtonEnabler button = new TermsButtonEnabler(this.fragment, continuation);
        button.value = value;
        return button;
    }
}
