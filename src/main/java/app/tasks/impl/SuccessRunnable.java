/*
 * Delivers a successful task's result to the forwarder's OnSuccessListener, running on the
 * forwarder's executor.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnSuccessListener;
import com.pelvenia.ai.common.tasks.Task;

public final class SuccessRunnable<TResult> implements Runnable {
    public SuccessForwarder<TResult> forwarder;
    public Task<TResult> task;

    public SuccessRunnable(SuccessForwarder<TResult> forwarder, Task<TResult> task) {
        this.forwarder = forwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        // The listener is read and called under the forwarder's lock, so one cleared after queuing
        // is skipped; getResult() is read at delivery time.
        synchronized (forwarder.lock) {
            OnSuccessListener<? super TResult> listener = forwarder.listener;
            if (listener != null) {
                listener.onSuccess(task.getResult());
            }
        }
    }
}
