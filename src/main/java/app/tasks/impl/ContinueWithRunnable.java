/*
 * Calls the task-returning continuation on the antecedent task, then either fails the listener's
 * source at once or chains the returned task back to it. Thrown exceptions and a null return both
 * end in setException; otherwise source waits on the returned task's outcome.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.RuntimeExecutionException;
import com.pelvenia.ai.common.tasks.Task;
import com.pelvenia.ai.common.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class ContinueWithRunnable<TResult, TContinuationResult> implements Runnable {
    public ContinueWithListener<TResult, TContinuationResult> forwarder;
    public Task<TResult> task;

    public ContinueWithRunnable(ContinueWithListener<TResult, TContinuationResult> forwarder,
                                Task<TResult> task) {

        this.forwarder = forwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        Task<TContinuationResult> result;
        try {
            // The antecedent's state is not checked here, so a canceled or failed antecedent is
            // still passed to the continuation.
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

        if (result == null) {
            // A null task leaves nothing to listen on, so it is reported as a NullPointerException
            // through onFailure, which stores it in source.
            this.forwarder.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // Forward the outcome of the returned task to the continuation's source.
        Executor executor = TaskExecutors.CURRENT_THREAD;
        // The forwarder is registered for all three outcomes, so whichever callback the returned
        // task fires copies that outcome into source.
        result.addOnSuccessListener(executor, this.forwarder);
        result.addOnFailureListener(executor, this.forwarder);
        result.addOnCanceledListener(executor, this.forwarder);
    }
}
