/*
 * Calls the listener's onCanceled on the forwarder's executor, holding the forwarder's lock so
 * that the field is read the same way CanceledForwarder reads it.
 */
package app.tasks.impl;

import com.pelvenia.ai.common.tasks.OnCanceledListener;

public final class CanceledRunnable implements Runnable {
    public CanceledForwarder<?> forwarder;

    public CanceledRunnable(CanceledForwarder<?> forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public final void run() {
        synchronized (forwarder.lock) {
            OnCanceledListener listener = forwarder.listener;
            // The listener may have become null after the forwarder queued this runnable, so it is
            // checked again here.
            if (listener != null) {
                listener.onCanceled();
            }
        }
    }
}
