/*
 * Suspending handler mapping a password reset Result onto LoginViewModel state. invoke copies the
 * handler with the received value through create and runs invokeSuspend on the copy. Exactly one
 * of three branches runs per value: success, failure, or any other Result kind, which shows
 * loading.
 */
package app.auth.countrycode;

import com.branelor.auth.login.ui.LoginViewModel;
import com.branelor.wmrhsd.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.AuthResultFailure;
import mathutils.Result;
import mathutils.ResourceSuccess;
import kotlin.ResultKt;

// handle password reset result
public final class PasswordResetHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result) this.value;
        if (result instanceof ResourceSuccess) {
            result.getValue();
            // On success the reset flag is cleared, the success string id posted and loading
            // stopped, in that order.
            this.model.resetPasswordResult.setValue(false);
            this.model.formSuccessMessage.setValue(R.string.reset_password_success);
            this.model.isLoadingState.setValue(false);
        }

        if (result instanceof AuthResultFailure) {
            result.getValue();
            // A failure leaves resetPasswordResult and the loading flag untouched here and passes
            // the localized error text with true to showError.
            this.model.showError(this.model.getStringResource(R.string.reset_password_error), true);
        }

        if (!(result instanceof AuthResultFailure) && !(result instanceof ResourceSuccess)) {
            // Any Result that is neither a success nor a failure triggers showLoading.
            result.getValue();
            this.model.showLoading();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((PasswordResetHandler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public PasswordResetHandler(LoginViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        PasswordResetHandler lambda = new PasswordResetHandler(this.model, continuation);
        lambda.value = value;
        return lambda;
    }
}
