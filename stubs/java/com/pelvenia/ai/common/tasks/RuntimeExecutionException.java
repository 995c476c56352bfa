/* Stand-in for the vision SDK's tasks API (com.pelvenia.ai.common.tasks): the members app/tasks calls; the behaviour is app/tasks's own. */
package com.pelvenia.ai.common.tasks;

/** Thrown by Task.getResult() on a failed task; the cause is the task's exception. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
