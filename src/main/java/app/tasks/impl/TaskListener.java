/*
 * The single completion callback every forwarder implements; ListenerQueue calls it once for each
 * queued entry.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.Task;

public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}
