/*
 * Bridges a continuation that returns a Task. onComplete queues a ContinueWithRunnable on the
 * executor, which calls the continuation and then registers this same object on the returned task.
 * That task's success, failure or cancellation comes back through onSuccess, onFailure or
 * onCanceled, and each copies the outcome into source. One instance therefore serves first as the
 * antecedent's TaskListener and later as the returned task's listener.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.Continuation;
import com.pelvenia.ai.common.tasks.OnCanceledListener;
import com.pelvenia.ai.common.tasks.OnFailureListener;
import com.pelvenia.ai.common.tasks.OnSuccessListener;
import com.pelvenia.ai.common.tasks.Task;

import java.util.concurrent.Executor;

public final class ContinueWithListener<TResult,TContinuationResult> implements OnSuccessListener<TContinuationResult>,
                                                                                OnCanceledListener,
                                                                                OnFailureListener,
                                                                                TaskListener<TResult> {

    public final Executor executor;
    /**
     * The continuation receives the whole antecedent task, whatever its state, and returns a task
     * whose result type matches source.
     */
    public final Continuation<TResult,Task<TContinuationResult>> continuation;
    public final FailsUiState<TContinuationResult> source;

    public ContinueWithListener(Executor executor,
                                Continuation<TResult,Task<TContinuationResult>> continuation,
                                FailsUiState<TContinuationResult> source) {

        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    @Override
    public final void onCanceled() {
        source.setCanceled();
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new ContinueWithRunnable<>(this, task));
    }

    @Override
    public final void onFailure(Exception e) {
        source.setException(e);
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        source.setResult(result);
    }
}
