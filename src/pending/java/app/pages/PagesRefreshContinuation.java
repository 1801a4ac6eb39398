/*
 * Keeps the paused state of a SuspendDataSource call used when refreshing pages; on resume it
 * saves the incoming value in result and hands itself back to the source's invoke, which continues
 * from the step in label.
 */
package app.pages;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import datasource.SuspendDataSource;

public final class PagesRefreshContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendDataSource source;

    public PagesRefreshContinuation(SuspendDataSource suspendDataSource, Continuation completion) {
        super(completion);
        this.source = suspendDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks the call as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.source.invoke(null, this);
    }
}
