/*
 * Continuation for a suspended Repository load; resuming records the incoming result, then calls
 * load on the stored repository with null and this continuation.
 */
package app.auth.countrycode;

import app.core.Repository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsFlowContinuation extends ContinuationImpl {
    public final Repository flow;
    public Object result;
    public int label;

    public SettingsFlowContinuation(Repository repository, Continuation continuation) {
        super(continuation);
        this.flow = repository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // ORing with Integer.MIN_VALUE leaves the lower bits alone and makes label negative; for
        // example label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.flow.load(null, this);
    }
}
