/*
 * Passes a task's cancellation on to an OnCanceledListener through a chosen executor. onComplete
 * ignores tasks that did not end canceled and queues a CanceledRunnable, which reads the listener
 * again under the shared lock before calling it.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnCanceledListener;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class CanceledForwarder<TResult> implements TaskListener<TResult> {
    public final Object lock;

    public final Executor executor;
    public OnCanceledListener listener;

    public CanceledForwarder(Executor executor, OnCanceledListener listener) {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCanceled()) {
            // The listener field is not final, so it is read under the lock; a null listener means
            // no runnable is queued at all.
            synchronized (lock) {
                if (listener == null) return;
            }

            executor.execute(new CanceledRunnable(this));
        }
    }
}
