/*
 * Links an antecedent task to a Continuation. On completion it queues a ContinuationRunnable on
 * the executor, which applies the continuation and writes its value, failure or cancellation into
 * source.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.Continuation;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class ContinuationForwarder<TResult, TContinuationResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final FailsUiState<TContinuationResult> source;

    public ContinuationForwarder(Executor executor,
                                 Continuation<TResult,TContinuationResult> continuation,
                                 FailsUiState<TContinuationResult> source) {

        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Unlike the success, failure and cancel forwarders, this runs for every outcome and has
        // no listener to check; the runnable decides by the task's state.
        executor.execute(new ContinuationRunnable<>(this, task));
    }
}
