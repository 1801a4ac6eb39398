/*
 * Coroutine body that shows a count on the main activity's badge view. create unboxes the incoming
 * Number into I$0 of a fresh instance, and invokeSuspend passes it to setBadgeCount, completing
 * without suspending.
 */
package app.main.tasks;

import com.branelor.app.main.activity.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateBadgeCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int I$0;
    public final MainActivity this$0;

    public UpdateBadgeCountCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpdateBadgeCountCoroutine updateBadgeCountCoroutine = new UpdateBadgeCountCoroutine(this.this$0, continuation);
        // intValue truncates: a Long 5000000000 becomes 705032704, and a Double 2.9 becomes 2.
        updateBadgeCountCoroutine.I$0 = ((Number) obj).intValue();
        return updateBadgeCountCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        // The int is boxed again for create, which unboxes it once more; a null or non-Number
        // argument has already failed at the cast above.
        UpdateBadgeCountCoroutine updateBadgeCountCoroutine = (UpdateBadgeCountCoroutine) create(intValue, continuation);
        Unit unit = Unit.INSTANCE;
        updateBadgeCountCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int count = this.I$0;
        this.this$0.getBinding().badgeView.setBadgeCount(count);
        return Unit.INSTANCE;
    }
}
