/*
 * Continuation frame for MainActivityViewModel.loadNotificationItems, declaring L$0 and L$1 beside
 * result and label. On resume it stores the incoming value in result, sets label's top bit while
 * keeping its low bits, and calls that method again with itself.
 */
package app.main.tasks;

import com.branelor.app.main.activity.MainActivityViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadDataCoroutine extends ContinuationImpl {
    public Object L$0;
    public MainActivityViewModel L$1;
    public Object result;
    public int label;
    public final MainActivityViewModel this$0;

    public LoadDataCoroutine(MainActivityViewModel mainActivityViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadNotificationItems(this);
    }
}
