/*
 * Wraps an inflated menu-group layout whose ConstraintLayout root holds a LinearLayout found by
 * id, so callers get a typed reference instead of repeating lookups. Both inflate overloads funnel
 * into bind, which resolves the child and either builds the binding or throws naming the missing
 * id. The constructor is private, so bind is the only way an instance is made.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.core.ui.R;

public final class CommonMenuGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout groupContainer;

  private CommonMenuGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout groupContainer) {
    this.rootView = rootView;
    this.groupContainer = groupContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams size the root, while false keeps inflate returning the
    // layout root instead of the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.common_menu_group_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuGroupLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.group_container;
      LinearLayout groupContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupContainer == null) {
        break missingId;
      }

      return new CommonMenuGroupLayoutBinding((ConstraintLayout) rootView, groupContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
