package app.main.tasks;

import android.os.Bundle;

import com.branelor.app.main.activity.MainActivity;
import com.branelor.wmrhsd.R;
import kk.ResultKt;
import np.Pair;
import np.Unit;
import ri.BundleKt;
import rp.Continuation;
import tp.SuspendLambda;
import yp.SuspendFunction2;

/**
 * Opens the select-ward action with isGuardian set to true; the coroutine argument is ignored.
 */
public final class OpenSelectWardGuardianCoroutine extends SuspendLambda implements SuspendFunction2 {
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
        OpenSelectWardGuardianCoroutine openSelectWardGuardianCoroutine = (OpenSelectWardGuardianCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        openSelectWardGuardianCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        new Bundle();
        Integer num = new Integer(R.id.action_global_select_ward);
        Pair[] pairs = new Pair[1];
        Boolean isGuardian = Boolean.TRUE;
        // isGuardian is true here, while OpenSelectWardClassCoroutine sends false.
        pairs[0] = new Pair("isGuardian", isGuardian);
        Bundle bundle = BundleKt.bundleOf(pairs);
        MainActivity.navigate(this.this$0, num, bundle, 4);
        return Unit.INSTANCE;
    }
}
