/*
 * Suspending handler that navigates up from a TermsOfUseFragment when a flag value reads true.
 * invoke copies the handler with the received value through create and runs invokeSuspend on the
 * copy; Unit is returned whether or not navigation happens.
 */
package app.auth.countrycode;

import com.branelor.auth.login.ui.TermsOfUseFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.BooleanUtils;
import mathutils.FlagValue;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.ResultKt;

// opens the menu once the terms are accepted
public final class TermsAcceptedNavigation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TermsOfUseFragment fragment;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        FlagValue flag = (FlagValue) this.value;
        // A null FlagValue passes null to isTrue, and a present flag passes its Boolean as is, so
        // whether the screen navigates up rests entirely on isTrue.
        if (BooleanUtils.isTrue(flag != null ? (Boolean) flag.getValue() : null)) {
            NavHostFragment.findNavController(this.fragment).navigateUp();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((TermsAcceptedNavigation)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public TermsAcceptedNavigation(TermsOfUseFragment termsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = termsFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        TermsAcceptedNavigation instance = new TermsAcceptedNavigation(this.fragment, continuation);
        instance.value = value;
        return instance;
    }
}
