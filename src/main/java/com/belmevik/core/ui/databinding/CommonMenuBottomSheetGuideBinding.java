/*
 * Typed holder for the common_menu_bottom_sheet_guide layout: a ConstraintLayout root with two
 * TextViews, one AppCompatImageView and two Guidelines. The inflate overloads inflate the layout
 * and pass the root to bind. bind looks up all five children in a fixed order: desc, end, image,
 * start, title. Only when every lookup succeeds does it build the binding through the private
 * constructor, so a returned binding never carries a null child.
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
import androidx.constraintlayout.widget.Guideline;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;

public final class CommonMenuBottomSheetGuideBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideDesc;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final AppCompatImageView guideImage;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final TextView guideTitle;

  private CommonMenuBottomSheetGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView guideDesc, @NonNull Guideline guideEnd,
      @NonNull AppCompatImageView guideImage, @NonNull Guideline guideStart,
      @NonNull TextView guideTitle) {
    this.rootView = rootView;
    this.guideDesc = guideDesc;
    this.guideEnd = guideEnd;
    this.guideImage = guideImage;
    this.guideStart = guideStart;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBottomSheetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuBottomSheetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. The manual addView below runs
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.common_menu_bottom_sheet_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBottomSheetGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.guide_desc;
      // Each cast matches the field type. If the layout puts a different view class under this id,
      // a ClassCastException is thrown before the null check runs.
      TextView guideDesc = (TextView) ChildViews.find(rootView, id);
      if (guideDesc == null) {
        break missingId;
      }

      id = R.id.guide_end;
      Guideline guideEnd = (Guideline) ChildViews.find(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guide_image;
      AppCompatImageView guideImage = (AppCompatImageView) ChildViews.find(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_start;
      Guideline guideStart = (Guideline) ChildViews.find(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = (TextView) ChildViews.find(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // The two Guidelines are ordinary children found by id like the rest. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new CommonMenuBottomSheetGuideBinding((ConstraintLayout) rootView, guideDesc, guideEnd,
          guideImage, guideStart, guideTitle);
    }
    // Trace: guide_desc and guide_end are found, but guide_image returns null, so the break leaves
    // id at guide_image. getResourceName turns that id into the name shown in the message, and
    // guide_start and guide_title are never searched.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
