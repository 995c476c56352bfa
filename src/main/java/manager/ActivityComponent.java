/*
 * Wraps one AppGraph and answers Hilt's entry-point calls from it. Both inject methods hand the
 * activity to graph.injectMembers. getViewModelKeys lists the classes from
 * graph.viewModelClasses(). getViewModelComponentBuilder yields a builder that keeps only the
 * SavedStateHandle and builds a ViewModels component. That component maps the same classes to
 * providers that call graph.createViewModel with the stored handle, so a ViewModel is created only
 * when one of those providers is invoked.
 */
package manager;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.rennedex.works.drive.AppGraph;

import java.util.HashMap;
import java.util.Map;

import app.AppComponent;
import app.MainTabActivityComponent;
import app.OnboardingComponent;
import app.SplashComponent;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import detail.DetailComponent;
import picker.FilePickerComponent;

/**
 * The component an activity gets from the app's object graph: it injects the activity's @Inject
 * fields, and gives Hilt's view-model factory the graph's ViewModels, so that by viewModels(),
 * viewModel() and hiltViewModel() all build them from the graph.
 */
public final class ActivityComponent implements GeneratedComponent,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        AppComponent, SplashComponent, OnboardingComponent, MainTabActivityComponent,
        DetailComponent, FilePickerComponent {

    private final AppGraph graph;

    /**
     * Package-private; ComponentManager builds it from the application's graph.
     */
    ActivityComponent(AppGraph graph) {
        this.graph = graph;
    }

    public AppGraph getGraph() {
        return graph;
    }

    @Override
    public void injectBaseActivity(Activity activity) {
        graph.injectMembers(activity);
    }

    @Override
    public void inject(Activity activity) {
        graph.injectMembers(activity);
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // A new map on each call, with each graph ViewModel class keyed to TRUE.
        Map<Class<?>, Boolean> keys = new HashMap<>();
        for (Class<?> type : graph.viewModelClasses()) {
            keys.put(type, Boolean.TRUE);
        }
        return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelComponentBuilder() {
            // build passes the handle set last, or null if savedStateHandle was never called.
            private SavedStateHandle handle;

            @Override
            public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                this.handle = handle;
                return this;
            }

            @Override
            public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                // The lifecycle is accepted and dropped; the built component holds none.
                return this;
            }

            @Override
            public ViewModelComponent build() {
                return new ViewModels(graph, handle);
            }
        };
    }

    /** One ViewModel's component: the graph's ViewModels, built with that ViewModel's SavedStateHandle. */
    private static final class ViewModels implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final AppGraph graph;
        private final SavedStateHandle handle;

        ViewModels(AppGraph graph, SavedStateHandle handle) {
            this.graph = graph;
            this.handle = handle;
        }

        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, javax.inject.Provider<ViewModel>> map = new HashMap<>();
            for (Class<?> type : graph.viewModelClasses()) {
                // The lambda captures type and handle, and each get() calls createViewModel again
                // rather than reusing an instance.
                map.put(type, () -> graph.createViewModel(type, handle));
            }
            return map;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // No assisted factories are offered: the map is always empty.
            return new HashMap<>();
        }
    }
}
