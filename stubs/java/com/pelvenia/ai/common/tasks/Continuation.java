/* Stand-in for the vision SDK's tasks API (com.pelvenia.ai.common.tasks): the members app/tasks calls; the behaviour is app/tasks's own. */
package com.pelvenia.ai.common.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
