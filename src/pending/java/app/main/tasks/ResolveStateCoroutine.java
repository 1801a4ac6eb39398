/*
 * Continuation frame for MainActivityViewModel.syncNotificationGroups, declaring L$0, L$1 and a
 * UserInfo slot L$2 beside result and label. On resume it records the incoming value in result,
 * sets the top bit of label without touching the lower bits, and re-enters that static method with
 * this frame.
 */
package app.main.tasks;

import ce.UserInfo;
import com.branelor.app.main.activity.MainActivityViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveStateCoroutine extends ContinuationImpl {
    public Object L$0;
    public MainActivityViewModel L$1;
    public UserInfo L$2;
    public Object result;
    public int label;
    public final MainActivityViewModel this$0;

    public ResolveStateCoroutine(MainActivityViewModel mainActivityViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null as the second argument, since the resumed value is kept in result.
        return MainActivityViewModel.syncNotificationGroups(this.this$0, null, this);
    }
}
