package binding;

import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for the view-binding base that the core UI bindings implement: a ViewBinding with its
 * root view.
 */
public interface RootBinding extends ViewBinding {
}
