/*
 * Suspending check on a class or room list Result for a LoginViewModel. invoke copies the handler
 * with the new value through create and then evaluates that copy in invokeSuspend. An
 * AuthResultFailure throws the no-class-access message, a ResourceSuccess whose list is empty
 * throws the no-room-access message, and a non-empty success or any other Result kind returns
 * Unit.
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
import mathutils.ResourceSuccess;
import kotlin.ResultKt;

// fails when the user has no access to any class or to any room
public final class ClassAccessCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        final Result result = (Result) this.value;

        boolean b = result instanceof AuthResultFailure;
        // This message is used only by the failure branch; the empty-success branch resolves a
        // different string.
        final int msg =  R.string.you_dont_have_access_to_any_class;

        if (b) {
            List classes = (List) result.getValue();
            throw new IllegalStateException(this.model.getStringResource(msg).toString());
        } else if (!(result instanceof ResourceSuccess)) {
            return Unit.INSTANCE;
        } else {
            ResourceSuccess resourceSuccess = (ResourceSuccess)result;
            // Example: a success holding an empty list throws the room message, while one holding
            // a single entry returns Unit.
            if (((List)resourceSuccess.getValue()).isEmpty()) {
                throw new IllegalStateException(this.model.getStringResource(R.string.you_dont_have_access_to_rooms).toString());
            } else {
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ClassAccessCheck)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public ClassAccessCheck(LoginViewModel viewModel, Continuation continuation) { super(2, continuation); this.model = viewModel; }
    public final Continuation create(Object value, Continuation continuation) {
        ClassAccessCheck lambda = new ClassAccessCheck(this.model, continuation);
        lambda.value = value;
        return lambda;
     }
}
