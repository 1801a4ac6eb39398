/*
 * Executor that routes tasks by kind: kind 0 posts each Runnable to the Android Handler held by a
 * SectionItemBinding, and any other kind wraps it in WrappedRunnable and hands it to another
 * Executor.
 */
package app.threading;

import android.os.Handler;

import java.util.concurrent.Executor;

import app.prefs.SectionItemBinding;
import tasks.WrappedRunnable;

public final class DispatchingExecutor implements Executor {
    public final int kind;
    public final Object target;

    public DispatchingExecutor(int mode, Object obj) {
        this.kind = mode;
        this.target = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int mode = this.kind;
        Object obj = this.target;
        // target must match kind, or the cast throws ClassCastException on the first execute.
        switch (mode) {
            case 0:
                ((Handler) ((SectionItemBinding) obj).handler).post(runnable);
                return;
            default:
                ((Executor) obj).execute(new WrappedRunnable(runnable));
                return;
        }
    }
}
