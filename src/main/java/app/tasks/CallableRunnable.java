/*
 * Runs a Callable and settles a TaskCompletionSource with either its return value or the Exception
 * it throws.
 */
package app.tasks;

import com.pelvenia.ai.common.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class CallableRunnable<TResult> implements Runnable {
    public final TaskCompletionSource source;
    public final Callable callable;

    public CallableRunnable(final TaskCompletionSource source, final Callable callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public void run() {
        // Only Exception is caught, so an Error thrown by the callable propagates and leaves the
        // task unsettled.
        try {
            source.setResult(callable.call());
        } catch (final Exception e) {
            source.setException(e);
        }
    }
}
