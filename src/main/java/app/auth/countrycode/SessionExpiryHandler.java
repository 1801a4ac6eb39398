/*
 * Suspending handler that reacts to a session check Result for a LoginViewModel. invoke copies the
 * handler with the received value through create and runs invokeSuspend on the copy. A success
 * signs in again with the remembered email read from the repository's preferences. A failure
 * clears the session in the view model's scope and throws the session expired message, and any
 * other Result returns Unit.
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
import com.branelor.auth.provider.repository.models.SessionDTO;
import androidx.lifecycle.ViewModelKt;

// handle session expiry events
public final class SessionExpiryHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result) this.value;

        if (result instanceof ResourceSuccess) {
            ResourceSuccess resourceSuccess = (ResourceSuccess)result;
            SessionDTO sessionInfo = (SessionDTO) resourceSuccess.getValue();
            // When no email is stored, getString returns the null default and null is passed to
            // signInWithToken; the session DTO itself is not used.
            this.model.signInWithToken(this.model.authRepository.getPreferences().getString("remembered_email", null));
        }

        if (result instanceof AuthResultFailure) {
            AuthResultFailure failure = (AuthResultFailure) result;
            SessionDTO sessionInfo = (SessionDTO) failure.getValue();
            // clearSession receives the view model's coroutine scope and is called before the
            // throw, so it runs even though the exception ends this call.
            this.model.authRepository.clearSession(ViewModelKt.getViewModelScope(this.model));
            throw new IllegalStateException(this.model.getStringResource(R.string.session_expired_error).toString());
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SessionExpiryHandler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public SessionExpiryHandler(LoginViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        SessionExpiryHandler handler = new SessionExpiryHandler(this.model, continuation);
        handler.value = value;
        return handler;
    }
}
