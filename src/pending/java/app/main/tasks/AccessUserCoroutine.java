/*
 * Continuation frame for FilteredFlowCollector.emit. On resume it saves the value in result and
 * sets label's top bit so that 1 becomes 0x80000001, keeping the lower bits. It then calls emit
 * again with itself.
 */
package app.main.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccessUserCoroutine extends ContinuationImpl {
    public Object result;
    public int label;
    public final FilteredFlowCollector this$0;

    public AccessUserCoroutine(FilteredFlowCollector filteredFlowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = filteredFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
