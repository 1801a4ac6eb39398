/*
 * Suspending handler that applies navigation events from the login screen to the fragment's
 * navigation controller. invoke copies the handler with the event through create and runs
 * invokeSuspend on the copy. A NavigateTo event is followed only when the current destination
 * declares the event's action, an OpenMenu event pops back with navigateUp, and any other event is
 * ignored.
 */
package app.auth.countrycode;

import com.branelor.auth.login.ui.LoginFragment;

import app.base.NavigateTo;
import app.base.NavigationEvent;
import app.base.OpenMenu;
import androidx.navigation.NavAction;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import app.base.NavOptionsDefaultsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import timber.log.Timber;
import mathutils.BooleanUtils;
import kotlin.ResultKt;

// handle navigation events in the login page
public final class LoginNavigationHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginFragment fragment;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        NavigationEvent event = (NavigationEvent) this.value;

        // The action is looked up on the current destination first, since the controller cannot
        // navigate with an action that destination lacks; with no current destination the id stays
        // null.
        if (event instanceof NavigateTo) {
            NavDestination navGraph = NavHostFragment.findNavController(this.fragment).getCurrentDestination();

            Integer dest = null;
            if (navGraph != null) {
                NavAction destination = navGraph.getAction(((NavigateTo) event).getDirections().getActionId());

                if (destination != null) {
                    dest = destination.getDestinationId();
                }
            }

            // toIntOrZero turns a null destination id into 0 before isValidId decides between
            // navigating and logging.
            int i = BooleanUtils.toIntOrZero(dest);
            if (BooleanUtils.isValidId(i)) {
                // Navigation uses the event's own directions and the shared default options; the
                // looked-up destination id only gates the call.
                NavHostFragment.findNavController(this.fragment).navigate(((NavigateTo) event).getDirections(), NavOptionsDefaultsKt.defaultNavOptions());
            } else {
                // Logs the missing action id at debug level and leaves the back stack unchanged.
                Timber.d("Action: " + ((NavigateTo) event).getDirections().getActionId() + " not found");
            }
        } else if (event instanceof OpenMenu) {
            NavHostFragment.findNavController(this.fragment).navigateUp();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((LoginNavigationHandler)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public LoginNavigationHandler(LoginFragment loginFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = loginFragment;
    }

    public final Continuation create(Object value, Continuation continuation) {
        LoginNavigationHandler instance = new LoginNavigationHandler(this.fragment, continuation);
        instance.value = value;
        return instance;
    }
}
