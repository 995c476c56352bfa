/*
 * Carries one completed task to the forwarder's OnCompleteListener, running on the forwarder's
 * executor.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnCompleteListener;
import com.pelvenia.ai.common.tasks.Task;

public final class CompleteRunnable<TResult> implements Runnable {
    public CompleteForwarder<TResult> forwarder;
    public Task<TResult> task;

    public CompleteRunnable(CompleteForwarder<TResult> forwarder, Task<TResult> task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        // The listener is read and called while holding the forwarder's lock, so a listener that
        // was cleared after the forwarder queued this runnable is skipped.
        synchronized (forwarder.lock) {
            OnCompleteListener<TResult> listener = forwarder.listener;
            if (listener != null) {
                listener.onComplete(task);
            }
        }
    }
}
