package component;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * An activity that hands out its component. It is also Hilt's component holder, so that
 * hiltViewModel() inside a navigation graph finds the same graph.
 */
public interface ComponentProvider extends GeneratedComponentManager<Object> {
    Object getGeneratedComponent();

    @Override
    default Object generatedComponent() {
        return getGeneratedComponent();
    }
}
