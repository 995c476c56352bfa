/* Stand-in for the vision SDK's tasks API (com.pelvenia.ai.common.tasks): the members app/tasks calls; the behaviour is app/tasks's own. */
package com.pelvenia.ai.common.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /** Runs listeners on the thread that completes the task. */
    public static final Executor CURRENT_THREAD = Runnable::run;

    private TaskExecutors() {
    }
}
