package detail;

import android.app.Activity;

/**
 * Sets the @Inject fields of a DetailActivity (and of its base classes) from the app's object graph.
 * The parameter is an Activity, so the component compiles before every screen does.
 */
public interface DetailComponent {
    void inject(Activity activity);
}
