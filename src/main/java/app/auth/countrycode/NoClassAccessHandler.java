/*
 * Suspending guard on a class list Result for a LoginViewModel that throws when the Result is an
 * AuthResultFailure. As with the other handlers, invoke has create build a copy carrying the
 * received value and then runs invokeSuspend on that copy, so one instance can serve many values.
 * Every non-failure Result, whatever its contents, yields Unit.
 */
package app.auth.countrycode;

import com.branelor.auth.login.ui.LoginViewModel;
import com.branelor.wmrhsd.R;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.AuthResultFailure;
import mathutils.Result;
import kotlin.ResultKt;

// handle case when user has no class access
public final class NoClassAccessHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result)this.value;
        if (result instanceof AuthResultFailure) {
            // Because of this cast, a failure carrying a non-null value that is not a List raises
            // ClassCastException instead of the access message.
            List classes = (List)(result.getValue());
            throw new IllegalStateException(this.model.getStringResource(R.string.you_dont_have_access_to_any_class).toString());
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((NoClassAccessHandler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public NoClassAccessHandler(LoginViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        NoClassAccessHandler handler = new NoClassAccessHandler(this.model, continuation);
        handler.value = value;
        return handler;
    }
}
