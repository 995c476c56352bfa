/*
 * Typed holder for the common_menu_bottom_sheet_button layout: a ConstraintLayout root with a
 * cancel and a confirm TextViewButton. Both inflate overloads inflate the layout and pass its root
 * to bind. bind resolves the two buttons in a fixed order and builds the binding through the
 * private constructor. bind also works on a view inflated elsewhere, and getRoot returns the root
 * so callers can place it in a hierarchy.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;
import com.belmevik.core.ui.widget.view.TextViewButton;

public final class CommonMenuBottomSheetButtonBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewButton cancelButton;

  @NonNull
  public final TextViewButton confirmButton;

  private CommonMenuBottomSheetButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewButton cancelButton, @NonNull TextViewButton confirmButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBottomSheetButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuBottomSheetButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. The parent
    // is still passed so the inflater can build layout params from it. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_bottom_sheet_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBottomSheetButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextViewButton cancelButton = (TextViewButton) ChildViews.find(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextViewButton confirmButton = (TextViewButton) ChildViews.find(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new CommonMenuBottomSheetButtonBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton);
    }
    // id holds the last id tried, so the message names the first child that is missing. For
    // example, a root with cancel_button but no confirm_button reports confirm_button's resource
    // name.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
