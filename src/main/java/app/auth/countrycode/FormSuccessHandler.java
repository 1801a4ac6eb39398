/*
 * Suspending handler that reacts to a form submission Result on a LoginViewModel. invoke copies
 * the handler with the received value through create and runs invokeSuspend on the copy. Only a
 * ResourceSuccess changes state; failures and any other Result kinds fall through to Unit without
 * touching the view model.
 */
package app.auth.countrycode;

import com.branelor.auth.login.ui.LoginViewModel;
import com.branelor.wmrhsd.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import mathutils.Result;
import mathutils.ResourceSuccess;
import kotlin.ResultKt;

// on form submission success
public final class FormSuccessHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result) this.value;

        if (result instanceof ResourceSuccess) {
            result.getValue();
            // Stores the form_success resource id rather than its text, then turns the loading
            // flag off.
            this.model.formSuccessMessage.setValue(R.string.form_success);
            this.model.isLoadingState.setValue(false);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((FormSuccessHandler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public FormSuccessHandler(LoginViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        FormSuccessHandler instance = new FormSuccessHandler(this.model, continuation);
        instance.value = value;
        return instance;
    }
}
