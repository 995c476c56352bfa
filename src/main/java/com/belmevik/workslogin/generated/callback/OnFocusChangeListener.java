/*
 * Adapts View.OnFocusChangeListener to a shared Listener. Each focus change is forwarded with the
 * sourceId fixed at construction and the new hasFocus state, so a single handler can serve many
 * views.
 */
package com.belmevik.workslogin.generated.callback;

import android.view.View;

public final class OnFocusChangeListener implements View.OnFocusChangeListener {
    final Listener listener;
    final int sourceId;

    public OnFocusChangeListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        listener.handleFocusChange(sourceId, view, hasFocus);
    }

    public interface Listener {
        void handleFocusChange(int sourceId, View view, boolean hasFocus);
    }
}
