/*
 * Applies a Continuation to a completed antecedent and settles the forwarder's source through
 * exactly one setter on each path. A canceled antecedent gives cancellation, a thrown exception
 * gives setException, and otherwise the returned value becomes the result.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.RuntimeExecutionException;
import com.pelvenia.ai.common.tasks.Task;

public final class ContinuationRunnable<TResult, TContinuationResult> implements Runnable {
    public ContinuationForwarder<TResult, TContinuationResult> forwarder;
    public Task<TResult> task;

    public ContinuationRunnable(ContinuationForwarder<TResult, TContinuationResult> forwarder,
                                Task<TResult> task) {

        this.forwarder = forwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.isCanceled()) {
            // Cancellation of the antecedent task cancels this continuation.
            this.forwarder.source.setCanceled();
            return;
        }

        TContinuationResult result;
        try {
            result = this.forwarder.continuation.then(task);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                this.forwarder.source.setException((Exception) e.getCause());
            } else {
                this.forwarder.source.setException(e);
            }
            return;
        } catch (Exception e) {
            this.forwarder.source.setException(e);
            return;
        }

        // A null return is stored as a null result here, whereas the task-returning runnables
        // report a null return as a failure.
        this.forwarder.source.setResult(result);
    }
}
