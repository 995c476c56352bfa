/*
 * Runs a SuccessContinuation on the antecedent's result, then either settles the listener's source
 * at once or chains the returned task to it. The result is fetched inside the try, so whatever
 * getResult() throws reaches the catch clauses below and is never seen by the continuation.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.RuntimeExecutionException;
import com.pelvenia.ai.common.tasks.Task;
import com.pelvenia.ai.common.tasks.TaskExecutors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class ContinueWithTaskRunnable<TResult, TContinuationResult> implements Runnable {
    public ContinueWithTaskListener<TResult, TContinuationResult> forwarder;
    public Task<TResult> task;

    public ContinueWithTaskRunnable(ContinueWithTaskListener<TResult, TContinuationResult> forwarder,
                                    Task<TResult> task) {

        this.forwarder = forwarder;
        this.task = task;
    }

    @Override
    public final void run() {
        Task<TContinuationResult> result;
        try {
            result = this.forwarder.continuation.then(task.getResult());
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                this.forwarder.source.setException((Exception) e.getCause());
            } else {
                this.forwarder.source.setException(e);
            }
            return;
        } catch (CancellationException e) {
            this.forwarder.onCanceled();
            return;
        } catch (Exception e) {
            this.forwarder.source.setException(e);
            return;
        }

        if (result == null) {
            // A null returned task is turned into a NullPointerException failure, since there is
            // no task to attach listeners to.
            this.forwarder.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // Forward the outcome of the returned task to the continuation's source.
        Executor executor = TaskExecutors.CURRENT_THREAD;
        // The forwarder listens for all three outcomes, so source copies whichever outcome the
        // returned task reaches.
        result.addOnSuccessListener(executor, this.forwarder);
        result.addOnFailureListener(executor, this.forwarder);
        result.addOnCanceledListener(executor, this.forwarder);
    }
}
