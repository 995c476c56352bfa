/*
 * Forwards only successful completions to an OnSuccessListener, which may accept a supertype of
 * the result, by queuing a SuccessRunnable on the chosen executor. The lock guards the mutable
 * listener field.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnSuccessListener;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class SuccessForwarder<TResult> implements TaskListener<TResult> {
    public final Object lock;

    public final Executor executor;
    public OnSuccessListener<? super TResult> listener;

    public SuccessForwarder(Executor executor,
                            OnSuccessListener<? super TResult> listener) {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // A task for which isSuccessful() is false stops here, so the runnable only ever reads
        // getResult() from successful tasks.
        if (!task.isSuccessful()) return;

        synchronized (lock) {
            if (listener == null) return;
        }

        executor.execute(new SuccessRunnable<>(this, task));
    }
}
