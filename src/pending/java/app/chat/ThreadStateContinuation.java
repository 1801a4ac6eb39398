/*
 * Continuation for ThreadStateHandler.handle: on resume it records the value, flags state, and
 * calls handle again with null and itself.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import mathutils.Result;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadStateContinuation extends ContinuationImpl {
    public final ThreadStateHandler owner;
    public Object result;
    public Result source;
    public int state;

    public ThreadStateContinuation(ThreadStateHandler handler, Continuation completion) {
        super(completion);
        this.owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes; the lower bits of state keep their value.
        this.state |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
