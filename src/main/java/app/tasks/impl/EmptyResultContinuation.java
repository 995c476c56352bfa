/*
 * Continuation whose then returns null for any antecedent task; when ContinuationRunnable applies
 * it to a non-canceled antecedent, the source receives a null result.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.Continuation;
import com.pelvenia.ai.common.tasks.Task;

import java.util.Collection;

public final class EmptyResultContinuation implements Continuation {
    public EmptyResultContinuation(final Collection<?> tasks) {}

    @Override
    public Object then(final Task task) {
        return null;
    }
}
