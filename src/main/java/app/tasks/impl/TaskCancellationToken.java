/*
 * Cancellation token backed by a FailsUiState<Void>. Cancellation counts as requested once that
 * source completes, and each registered token listener is wrapped in a CancellationSuccessListener
 * and attached to the source's success callbacks.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.CancellationToken;
import com.pelvenia.ai.common.tasks.OnTokenCanceledListener;

public final class TaskCancellationToken extends CancellationToken {
    public final FailsUiState<Void> source;

    public TaskCancellationToken() {
        source = new FailsUiState<>();
    }

    @Override
    public final boolean isCancellationRequested() {
        return source.isComplete();
    }

    @Override
    public final CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
        source.addOnSuccessListener(new CancellationSuccessListener(listener));
        // Returns the token itself so that registrations can be chained.
        return this;
    }
}
