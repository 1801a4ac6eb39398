/*
 * Acts as a two-argument suspend lambda that ignores its argument and moves the main activity to
 * the rooms menu graph. invoke builds a fresh instance through create, runs invokeSuspend once
 * with Unit and returns Unit. Nothing in the body suspends.
 */
package app.main.tasks;

import com.branelor.app.main.activity.MainActivity;
import com.branelor.wmrhsd.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Opens the rooms menu graph from the main activity.
 */
public final class OpenVelvoRioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The activity is the only state an instance holds, and create copies it into each new run.
     */
    public final MainActivity this$0;

    public OpenVelvoRioCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming argument is dropped, so each run holds only the activity.
        return new OpenVelvoRioCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OpenVelvoRioCoroutine openVelvoRioCoroutine = (OpenVelvoRioCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The value invokeSuspend returns is discarded. Since it never suspends, navigation has
        // already been requested when invoke returns.
        openVelvoRioCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A resumed value that carries a failure is rethrown before any navigation.
        ResultKt.throwOnFailure(obj);
        Integer num = new Integer(R.id.rooms_menu_nav_graph);
        // No argument bundle is passed with this navigation.
        MainActivity.navigate(this.this$0, num, null, 2);
        return Unit.INSTANCE;
    }
}
