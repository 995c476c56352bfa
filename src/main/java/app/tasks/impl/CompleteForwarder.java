/*
 * Forwards every completion, whether successful, failed or canceled, to an OnCompleteListener by
 * queuing a CompleteRunnable on the chosen executor. The shared lock guards the listener field,
 * which the runnable reads again.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnCompleteListener;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class CompleteForwarder<TResult> implements TaskListener<TResult> {
    public final Object lock;

    public final Executor executor;
    public OnCompleteListener<TResult> listener;

    public CompleteForwarder(Executor executor, OnCompleteListener<TResult> listener) {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // A null listener stops the forward before anything is queued; the check holds the lock
        // because the field is mutable.
        synchronized (lock) {
            if (listener == null) return;
        }

        executor.execute(new CompleteRunnable<>(this, task));
    }
}
