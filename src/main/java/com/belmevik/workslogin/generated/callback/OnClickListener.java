/*
 * Adapts View.OnClickListener to a shared Listener. Each click is forwarded together with the
 * sourceId fixed at construction, so a single handler can tell its sources apart.
 */
package com.belmevik.workslogin.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener listener;
    final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.handleClick(sourceId, view);
    }

    public interface Listener {
        void handleClick(int sourceId, View view);
    }
}
