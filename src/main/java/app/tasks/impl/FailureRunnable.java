/*
 * Delivers a failed task's exception to the forwarder's OnFailureListener, running on the
 * forwarder's executor.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnFailureListener;
import com.pelvenia.ai.common.tasks.Task;

public final class FailureRunnable<TResult> implements Runnable {
    public FailureForwarder<TResult> forwarder;
    public Task<TResult> task;

    public FailureRunnable(FailureForwarder<TResult> forwarder, Task<TResult> task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the forwarder's lock while reading and calling the listener means a listener
        // cleared after queuing is skipped; getException() is read at delivery, not when the
        // runnable was queued.
        synchronized (forwarder.lock) {
            OnFailureListener listener = forwarder.listener;
            if (listener != null) {
                listener.onFailure(task.getException());
            }
        }
    }
}
