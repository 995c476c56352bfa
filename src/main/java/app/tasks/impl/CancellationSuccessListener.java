/*
 * Success callback for a Void result that TaskCancellationToken attaches to its source each time a
 * token listener is registered.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnSuccessListener;
import com.pelvenia.ai.common.tasks.OnTokenCanceledListener;

public final class CancellationSuccessListener implements OnSuccessListener<Void> {
    public CancellationSuccessListener(final OnTokenCanceledListener listener) {}

    @Override
    public void onSuccess(final Void unused) {}
}
