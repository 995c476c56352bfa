/*
 * Binds the context-menu base layout, whose LinearLayoutBackground root also serves as the menu
 * container and holds a FrameLayout for the menu contents. Only the three-argument inflate exists,
 * so callers must pass a parent, which may be null, and an attach flag. It inflates and hands the
 * root to bind, which resolves the contents view or throws.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.core.ui.R;
import com.belmevik.core.ui.widget.view.LinearLayoutBackground;

public final class FragmentContextMenuBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutBackground rootView;

  /**
   * Same object as the root, because bind passes the root for both fields, so changes through
   * either reference affect one view.
   */
  @NonNull
  public final LinearLayoutBackground contextMenuContainer;

  @NonNull
  public final FrameLayout contextMenuContents;

  private FragmentContextMenuBaseLayoutBinding(@NonNull LinearLayoutBackground rootView,
      @NonNull LinearLayoutBackground contextMenuContainer,
      @NonNull FrameLayout contextMenuContents) {
    this.rootView = rootView;
    this.contextMenuContainer = contextMenuContainer;
    this.contextMenuContents = contextMenuContents;
  }

  @Override
  @NonNull
  public LinearLayoutBackground getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContextMenuBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root so bind can cast it; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_context_menu_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContextMenuBaseLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      // The root is cast, not looked up, because the child search skips the root itself; a root of
      // another type fails here with ClassCastException.
      LinearLayoutBackground linearLayoutBackground = (LinearLayoutBackground) rootView;
      id = R.id.context_menu_contents;
      FrameLayout contextMenuContents = ViewBindings.findChildViewById(rootView, id);
      if (contextMenuContents == null) {
        break missingId;
      }

      return new FragmentContextMenuBaseLayoutBinding(linearLayoutBackground, linearLayoutBackground, contextMenuContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
