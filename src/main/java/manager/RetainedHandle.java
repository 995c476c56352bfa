package manager;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the activity's view-model creation extras from onCreate until onDestroy releases them.
 */
public final class RetainedHandle {
    private CreationExtras extras;

    /** True while no extras are attached, that is when attach may be called. */
    public boolean isReady() {
        return extras == null;
    }

    public void attach(CreationExtras extras) {
        this.extras = extras;
    }

    public CreationExtras getExtras() {
        return extras;
    }

    public void release() {
        extras = null;
    }
}
