/*
 * Token listener that, when cancellation is signaled, cancels the task held by the given
 * TaskCompletionSource by calling setCanceled on it directly.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnTokenCanceledListener;
import com.pelvenia.ai.common.tasks.TaskCompletionSource;

public final class TaskCancelListener implements OnTokenCanceledListener {
    public TaskCompletionSource<?> taskSource;

    public TaskCancelListener(TaskCompletionSource<?> taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onCanceled() {
        taskSource.task.setCanceled();
    }
}
