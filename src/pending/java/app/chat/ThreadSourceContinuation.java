/*
 * Continuation for Repository.load: invokeSuspend stores the resume value in result and calls load
 * again with null and itself.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import app.core.Repository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadSourceContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final Repository source;

    public ThreadSourceContinuation(Repository repository, Continuation completion) {
        super(completion);
        this.source = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit; the other bits of state survive.
        this.state |= Integer.MIN_VALUE;
        return this.source.load(null, this);
    }
}
