/*
 * Typed holder for the common_menu_bottom_sheet_title layout: a ConstraintLayout root with an
 * AppCompatImageView icon and a TextView. The inflate overloads inflate the layout and pass its
 * root to bind, which finds the icon, then the text, and passes both with the root to the private
 * constructor. Callers use the public fields for content and getRoot for placement.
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

public final class CommonMenuBottomSheetTitleBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView titleIcon;

  @NonNull
  public final TextView titleText;

  private CommonMenuBottomSheetTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView titleIcon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleIcon = titleIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuBottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is told never to attach, so parent contributes layout params only. The later
    // addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.common_menu_bottom_sheet_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBottomSheetTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.title_icon;
      AppCompatImageView titleIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ChildViews.find(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException, even though both children were found.
      return new CommonMenuBottomSheetTitleBinding((ConstraintLayout) rootView, titleIcon, titleText);
    }
    // If title_icon is missing, the break occurs before title_text is searched, and the message
    // names title_icon's resource.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
