/*
 * Forwards only failed completions to an OnFailureListener by queuing a FailureRunnable on the
 * chosen executor. A lock guards the mutable listener field, which the runnable reads again before
 * calling it.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnFailureListener;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class FailureForwarder<TResult> implements TaskListener<TResult> {
    public final Object lock;

    public final Executor executor;
    public OnFailureListener listener;

    public FailureForwarder(Executor executor, OnFailureListener listener) {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Successful and canceled tasks are both skipped, so the listener sees only tasks that
        // completed with an exception.
        if (task.isSuccessful() || task.isCanceled()) return;

        synchronized (lock) {
            if (listener == null) return;
        }

        executor.execute(new FailureRunnable<>(this, task));
    }
}
