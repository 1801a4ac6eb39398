/*
 * Navigates the main activity to the global select-ward action with isGuardian set to true in its
 * arguments bundle. invoke ignores its first argument, makes a new instance via create and runs
 * invokeSuspend directly, which returns Unit without suspending.
 */
package app.main.tasks;

import android.os.Bundle;

import com.branelor.app.main.activity.MainActivity;
import com.branelor.wmrhsd.R;
import kotlin.ResultKt;
import kotlin.Pair;
import kotlin.Unit;
import androidx.core.os.BundleKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class OpenSelectWardGuardianCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity this$0;

    public OpenSelectWardGuardianCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenSelectWardGuardianCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Whatever value arrives first is discarded, so each emission opens the same screen with
        // the same arguments.
        OpenSelectWardGuardianCoroutine openSelectWardGuardianCoroutine = (OpenSelectWardGuardianCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        openSelectWardGuardianCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed Result passed as the resume value is rethrown here, so navigation is skipped.
        ResultKt.throwOnFailure(obj);
        new Bundle();
        Integer num = new Integer(R.id.action_global_select_ward);
        Pair[] pairs = new Pair[1];
        Boolean isGuardian = Boolean.TRUE;
        pairs[0] = new Pair("isGuardian", isGuardian);
        Bundle bundle = BundleKt.bundleOf(pairs);
        this.this$0.navigate(num, bundle, true);
        return Unit.INSTANCE;
    }
}
