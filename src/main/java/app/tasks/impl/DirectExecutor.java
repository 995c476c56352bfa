/*
 * Executor that runs each command on the calling thread before execute returns, so any exception
 * reaches the caller.
 */
package app.tasks.impl;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
