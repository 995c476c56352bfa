/*
 * Serves a SuccessContinuation that maps the antecedent's result to a new Task. onComplete queues
 * a ContinueWithTaskRunnable on the executor, which runs the continuation and then registers this
 * object on the returned task. The returned task's success, failure or cancellation comes back
 * through onSuccess, onFailure or onCanceled, each copying that outcome into source, so source
 * ends the way the returned task ended.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnCanceledListener;
import com.pelvenia.ai.common.tasks.OnFailureListener;
import com.pelvenia.ai.common.tasks.OnSuccessListener;
import com.pelvenia.ai.common.tasks.SuccessContinuation;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class ContinueWithTaskListener<TResult,TContinuationResult> implements OnSuccessListener<TContinuationResult>,
                                                                                    OnCanceledListener,
                                                                                    OnFailureListener,
                                                                                    TaskListener<TResult> {

    public final Executor executor;
    public final SuccessContinuation<TResult,TContinuationResult> continuation;
    public final FailsUiState<TContinuationResult> source;

    public ContinueWithTaskListener(Executor executor,
                                    SuccessContinuation continuation,
                                    FailsUiState<TContinuationResult> source) {

        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    @Override
    public final void onCanceled() {
        // Also reached directly from ContinueWithTaskRunnable when fetching the antecedent's
        // result throws a CancellationException.
        source.setCanceled();
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new ContinueWithTaskRunnable<>(this, task));
    }

    @Override
    public final void onFailure(Exception e) {
        source.setException(e);
    }

    @Override
    public void onSuccess(TContinuationResult result) {
        source.setResult(result);
    }
}
