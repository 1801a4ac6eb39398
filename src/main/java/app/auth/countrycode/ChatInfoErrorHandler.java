/*
 * Suspending handler that checks one Result value for a LoginViewModel and turns a failure into an
 * exception. invoke has create build a fresh copy carrying the incoming value, then runs
 * invokeSuspend on that copy, so each call works on its own value field. A success or any other
 * non-failure Result passes through as Unit, while an AuthResultFailure marks the repository
 * unavailable and throws with the localized chat info message.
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
import kotlin.ResultKt;

// handle error loading rooms chat info
public final class ChatInfoErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result)this.value;
        if (!(result instanceof AuthResultFailure)) {
            return Unit.INSTANCE;
        } else {
            AuthResultFailure failure = (AuthResultFailure)result;
            failure.getValue();
            // setAvailable(false) runs before the throw, so the repository change stays in effect
            // even though the exception ends this call.
            this.model.authRepository.setAvailable(false);
            throw new IllegalStateException(this.model.getStringResource(R.string.rooms_chat_info_not_available).toString());
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ChatInfoErrorHandler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public ChatInfoErrorHandler(LoginViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        ChatInfoErrorHandler handler = new ChatInfoErrorHandler(this.model, continuation);
        handler.value = value;
        return handler;
    }
}
