/*
 * Typed holder for the common_menu_bottom_sheet_description layout: a ConstraintLayout root
 * holding an AppCompatImageView icon and a TextView. The inflate overloads inflate the layout and
 * hand its root to bind, which finds the icon and then the text and passes both to the private
 * constructor. Callers reach the children through the public final fields and the root through
 * getRoot.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;

public final class CommonMenuBottomSheetDescriptionBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView descriptionIcon;

  @NonNull
  public final TextView descriptionText;

  private CommonMenuBottomSheetDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView descriptionIcon, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionIcon = descriptionIcon;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBottomSheetDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuBottomSheetDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the view is added to parent afterwards when asked.
    // Passing parent still lets the inflater derive layout params, and attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_bottom_sheet_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBottomSheetDescriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.description_icon;
      AppCompatImageView descriptionIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = (TextView) ChildViews.find(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root cast is unchecked. A root that is not a ConstraintLayout throws
      // ClassCastException, but only after both children were found.
      return new CommonMenuBottomSheetDescriptionBinding((ConstraintLayout) rootView, descriptionIcon,
          descriptionText);
    }
    // Because id is reassigned before each lookup, it names whichever child failed. If
    // description_icon is absent, description_text is never searched and the message reports
    // description_icon.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
