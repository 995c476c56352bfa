/*
 * Holds the TaskListeners registered on one task and calls each once when dispatchListeners runs.
 * A dispatching flag lets one caller drain the lazily created queue while concurrent callers
 * return at once.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue<TResult> {
    public final Object lock;

    public Queue<TaskListener<TResult>> listeners;
    public boolean dispatching;

    public ListenerQueue() {
        lock = new Object();
    }

    public final void addListener(TaskListener<TResult> listener) {
        synchronized (lock) {
            if (listeners == null) listeners = new ArrayDeque<>();
            listeners.add(listener);
        }
    }

    public final void dispatchListeners(Task<TResult> task) {
        TaskListener<TResult> listener = null;
        synchronized (lock) {
            // Only one caller drains the queue at a time.
            if (listeners == null || dispatching) return;
            dispatching = true;
        }

        // The lock is released while a listener runs, so a listener may add another, and this loop
        // polls it. For example, with A and B queued the loop calls A, then B, finds the queue
        // empty, clears dispatching and returns.
        while (true) {
            synchronized (lock) {
                listener = listeners.poll();
                if (listener == null) {
                    dispatching = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }
}
