/*
 * Frame that CollectorAdapter.emit resumes through. The resumed value goes into result, and label
 * gains its top bit with the lower bits intact (3 becomes 0x80000003). Then emit is called again,
 * handing over this frame.
 */
package app.main.tasks;

import app.core.CollectorAdapter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccessSessionCoroutine extends ContinuationImpl {
    public Object result;
    public int label;
    public final CollectorAdapter this$0;

    public AccessSessionCoroutine(CollectorAdapter collectorAdapter, Continuation continuation) {
        super(continuation);
        this.this$0 = collectorAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
