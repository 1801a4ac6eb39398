/*
 * Holds the suspended state of a SuspendCallable call: each resume stores the delivered value in
 * result and re-enters the owner's invoke with this object, so the owner continues from the step
 * saved in label.
 */
package app.binding;

import app.core.SuspendCallable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class BindingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendCallable owner;

    public BindingContinuation(SuspendCallable suspendCallable, Continuation continuation) {
        super(continuation);
        this.owner = suspendCallable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks the call as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
