package picker;

import android.app.Activity;

/**
 * Sets the @Inject fields of a FilePickerActivity (and of its base classes) from the app's object graph.
 * The parameter is an Activity, so the component compiles before every screen does.
 */
public interface FilePickerComponent {
    void inject(Activity activity);
}
