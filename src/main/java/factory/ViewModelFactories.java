package factory;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * The activities' default ViewModel factory: the ViewModels that the app's object graph builds come
 * from it, all others from the activity's own factory.
 */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory create(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return HiltViewModelFactory.createInternal(activity, delegate);
    }
}
