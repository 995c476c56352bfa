/*
 * Lazily builds one ActivityComponent per manager from the application's graph, using
 * double-checked locking, and lazily creates one RetainedHandle under the same lock. The
 * application must be a ComponentApplication, or the first component request throws.
 */
package manager;

import android.app.Application;

import androidx.activity.ComponentActivity;

import component.ComponentApplication;

/**
 * Makes an activity's component (the graph seen from that activity) once, and keeps the activity's
 * retained handle.
 */
public class ComponentManager {
    private final ComponentActivity activity;
    private final Object lock = new Object();
    /**
     * Volatile, so the null check outside the lock sees a component fully built by another thread.
     */
    private volatile Object component;
    private RetainedHandle retainedHandle;

    public ComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    public Object getGeneratedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    Application application = activity.getApplication();
                    if (!(application instanceof ComponentApplication)) {
                        throw new IllegalStateException(
                                "The Application " + application + " holds no object graph (ComponentApplication)");
                    }
                    // Reached once per manager; later calls return the stored instance.
                    component = new ActivityComponent(((ComponentApplication) application).getGraph());
                }
            }
        }
        return component;
    }

    public RetainedHandle getRetainedHandle() {
        synchronized (lock) {
            if (retainedHandle == null) {
                retainedHandle = new RetainedHandle();
            }
            return retainedHandle;
        }
    }
}
