/*
 * Runs a Callable and records its outcome in a FailsUiState. A returned value goes to setResult,
 * and any Exception thrown by call() goes to setException instead.
 */
package app.tasks.impl;

import java.util.concurrent.Callable;

public final class CallableRunnable<TResult> implements Runnable {
    public FailsUiState<TResult> source;
    public Callable<TResult> callable;

    public CallableRunnable(FailsUiState<TResult> source, Callable<TResult> callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public final void run() {
        // Only Exception is caught, so an Error thrown by the callable propagates out of run() and
        // neither setter is called.
        try {
            source.setResult(callable.call());
        } catch (Exception ex) {
            source.setException(ex);
        }
    }
}
