/*
 * Coroutine body that reacts to a FlagValue. When the flag's value is non-null, it navigates the
 * main activity to the select-ward-class graph with isGuardian false; a null value does nothing.
 * create stores the emitted FlagValue in L$0 of a fresh instance, and invoke runs it straight
 * away, returning Unit without suspending.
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
import mathutils.FlagValue;
import kotlin.jvm.functions.Function2;

public final class OpenSelectWardClassCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The FlagValue handed to create. invokeSuspend casts it back, so it must be a non-null
     * FlagValue.
     */
    public Object L$0;
    public final MainActivity this$0;

    public OpenSelectWardClassCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OpenSelectWardClassCoroutine selectWardClassCoroutine = new OpenSelectWardClassCoroutine(this.this$0, continuation);
        selectWardClassCoroutine.L$0 = obj;
        return selectWardClassCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts here mean a non-FlagValue argument fails with ClassCastException before
        // anything runs.
        OpenSelectWardClassCoroutine selectWardClassCoroutine = (OpenSelectWardClassCoroutine) create((FlagValue) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        selectWardClassCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Only the presence of a value is tested, not what it is: any non-null value navigates.
        if (((FlagValue) this.L$0).getValue() != null) {
            Integer num = new Integer(R.id.select_ward_class_nav_graph);
            Pair[] pairs = new Pair[1];
            Boolean isGuardian = Boolean.FALSE;
            pairs[0] = new Pair("isGuardian", isGuardian);
            Bundle bundle = BundleKt.bundleOf(pairs);
            this.this$0.navigate(num, bundle, true);
        }
        return Unit.INSTANCE;
    }
}
