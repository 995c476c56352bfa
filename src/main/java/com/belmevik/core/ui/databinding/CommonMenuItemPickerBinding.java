/*
 * Binds the item-picker layout: a ConstraintLayout root and the FrameLayout picker container
 * looked up by id inside it. Callers either inflate, which creates the views and hands the root to
 * bind, or call bind on an existing root. Only bind resolves the child, so any binding that gets
 * built holds a non-null container.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.core.ui.R;

public final class CommonMenuItemPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pickerContainer;

  private CommonMenuItemPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pickerContainer) {
    this.rootView = rootView;
    this.pickerContainer = pickerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuItemPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuItemPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout parameters yet
    // returns the new root, so bind sees the ConstraintLayout itself.
    View root = inflater.inflate(R.layout.common_menu_item_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuItemPickerBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.picker_container;
      FrameLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes bind
      // throw ClassCastException here.
      return new CommonMenuItemPickerBinding((ConstraintLayout) rootView, pickerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
