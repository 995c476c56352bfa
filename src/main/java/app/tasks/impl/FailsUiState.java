/*
 * Keeps a task's outcome in four fields guarded by one lock, so the is*, getResult and
 * getException reads see a consistent combination of them. Only the first of setResult,
 * setException or setCanceled takes effect; the first two throw on a later call, while setCanceled
 * returns false. Each add*Listener call wraps its listener in a forwarder bound to an executor and
 * queues it, and each completion dispatches that queue after the lock is released.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnCanceledListener;
import com.pelvenia.ai.common.tasks.OnFailureListener;
import com.pelvenia.ai.common.tasks.OnSuccessListener;
import com.pelvenia.ai.common.tasks.RuntimeExecutionException;
import com.pelvenia.ai.common.tasks.Task;
import com.pelvenia.ai.common.tasks.TaskExecutors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The task that a TaskCompletionSource completes: it holds the result, exception or cancel state,
 * set once, and hands itself to the queued listeners when it completes or when a listener is added
 * to a completed task.
 */
public final class FailsUiState<TResult> extends Task<TResult> {
    /**
     * Guards complete, canceled, result and exception; listenerQueue is used outside it.
     */
    private final Object lock = new Object();
    private final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // Canceled and failed tasks also have complete set, so all three are checked; a null
            // result still counts as success.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            // Checked in this order: incomplete, canceled, then failed, whose exception is wrapped
            // in RuntimeExecutionException.
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException("Task is already canceled.");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Overload without an executor; it delegates with TaskExecutors.CURRENT_THREAD.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.CURRENT_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return addListener(new SuccessForwarder<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new FailureForwarder<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return addListener(new CanceledForwarder<>(executor, listener));
    }

    public void setResult(TResult result) {
        // Only the state changes under the lock, so listener code never runs while the lock is
        // held.
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            this.result = result;
        }
        listenerQueue.dispatchListeners(this);
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            exception = e;
        }
        listenerQueue.dispatchListeners(this);
    }

    /** Returns false when the task had already completed. */
    public boolean setCanceled() {
        synchronized (lock) {
            // Unlike setResult and setException, canceling a completed task is not an error; it
            // returns false and dispatches nothing.
            if (complete) return false;
            complete = true;
            canceled = true;
        }
        listenerQueue.dispatchListeners(this);
        return true;
    }

    private Task<TResult> addListener(TaskListener<TResult> listener) {
        // Queued before the completion check: a completion in between dispatches the queue with
        // this listener in it, and otherwise the check below sees complete and dispatches here.
        listenerQueue.addListener(listener);
        synchronized (lock) {
            if (!complete) return this;
        }
        listenerQueue.dispatchListeners(this);
        return this;
    }
}
