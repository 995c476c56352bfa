/*
 * Typed holder for the common_menu_context_menu_layout layout, whose root is a ScrollView holding
 * one LinearLayout, elementsLayout. Only the three-argument inflate exists. It inflates the layout
 * and passes the root to bind, which resolves elementsLayout and wraps both values. getRoot
 * narrows its return type to ScrollView.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;

public final class CommonMenuContextMenuLayoutBinding implements RootBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout elementsLayout;

  private CommonMenuContextMenuLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout elementsLayout) {
    this.rootView = rootView;
    this.elementsLayout = elementsLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuContextMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching is done here when requested. That path
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_context_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuContextMenuLayoutBinding bind(@NonNull View rootView) {
    // The required child is looked up by id; if it is missing the block is left and this throws.
    int id;
    missingId: {
      id = R.id.elements_layout;
      LinearLayout elementsLayout = (LinearLayout) ChildViews.find(rootView, id);
      if (elementsLayout == null) {
        break missingId;
      }

      // The root cast is to ScrollView, not ConstraintLayout, so inflating a layout with another
      // root type throws ClassCastException.
      return new CommonMenuContextMenuLayoutBinding((ScrollView) rootView, elementsLayout);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
