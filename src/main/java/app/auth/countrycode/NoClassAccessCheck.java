/*
 * Suspending check that rejects an AuthResultFailure on a class list Result for a LoginViewModel.
 * invoke copies the handler with the incoming value through create and runs invokeSuspend on the
 * copy. Any other Result, including a success with an empty list, returns Unit, unlike
 * ClassAccessCheck, which also throws on an empty success list.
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

// check if user has access to any classes
public final class NoClassAccessCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result)this.value;
        if (result instanceof AuthResultFailure) {
            AuthResultFailure failure = (AuthResultFailure)result;
            // The failure's value is cast to a list but not read further; the thrown message
            // depends only on the Result being a failure.
            List<Object> rooms = (List)failure.getValue();
            throw new IllegalStateException(this.model.getStringResource(R.string.you_dont_have_access_to_any_class).toString());
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((NoClassAccessCheck)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public NoClassAccessCheck(LoginViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        NoClassAccessCheck check = new NoClassAccessCheck(this.model, continuation);
        check.value = value;
        return check;
    }
}
