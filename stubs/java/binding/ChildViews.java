package binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * Stand-in for the child-view look-up that the core UI bindings call: finds a descendant of the
 * root by id, or null.
 */
public final class ChildViews {
  private ChildViews() {
  }

  @Nullable
  public static View find(View rootView, int id) {
    return ViewBindings.findChildViewById(rootView, id);
  }
}
