/*
 * Holds the resume value and state flags for a suspended DataSource.load call, and resumes it.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import sources.DataSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThreadResultContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final DataSource source;

    public ThreadResultContinuation(DataSource dataSource, Continuation completion) {
        super(completion);
        this.source = dataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is OR-ed in and the lower bits are kept; load is then re-entered with null
        // and this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.source.load(null, this);
    }
}
