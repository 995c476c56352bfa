/* Stand-in for the vision SDK's tasks API (com.pelvenia.ai.common.tasks): the members app/tasks calls; the behaviour is app/tasks's own. */
package com.pelvenia.ai.common.tasks;

import app.tasks.impl.FailsUiState;

public class TaskCompletionSource<TResult> {
    public final FailsUiState<TResult> task = new FailsUiState<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }
}
