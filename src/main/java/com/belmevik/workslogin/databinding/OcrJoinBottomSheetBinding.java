/*
 * Holds typed references to the views of the ocr_join_bottom_sheet layout, whose root is a
 * ConstraintLayout. inflate builds the view tree, adds it to the parent if asked, and then hands
 * it to bind. bind looks up each child view by id and returns the binding, or throws naming the
 * first id that is missing. The root view is also exposed as domainCreationBottomSheetLayout.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.workslogin.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding implementation of the layout res/layout/ocr_join_bottom_sheet.xml
 */
@SuppressWarnings("ALL")
public final class OcrJoinBottomSheetBinding implements ViewBinding {
  /**
   * This is the same object as domainCreationBottomSheetLayout, because bind passes the cast root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView domainCreationBody;

  @NonNull
  public final ConstraintLayout domainCreationBottomSheetLayout;

  @NonNull
  public final AppCompatImageView domainCreationImage;

  @NonNull
  public final TextView domainCreationNormalJoin;

  @NonNull
  public final TextView domainCreationTitle;

  @NonNull
  public final LinearLayout domainCreationUseBcardScan;

  private OcrJoinBottomSheetBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView domainCreationBody,
      @NonNull final ConstraintLayout domainCreationBottomSheetLayout,
      @NonNull final AppCompatImageView domainCreationImage,
      @NonNull final TextView domainCreationNormalJoin, @NonNull final TextView domainCreationTitle,
      @NonNull final LinearLayout domainCreationUseBcardScan) {
    this.rootView = rootView;
    this.domainCreationBody = domainCreationBody;
    this.domainCreationBottomSheetLayout = domainCreationBottomSheetLayout;
    this.domainCreationImage = domainCreationImage;
    this.domainCreationNormalJoin = domainCreationNormalJoin;
    this.domainCreationTitle = domainCreationTitle;
    this.domainCreationUseBcardScan = domainCreationUseBcardScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrJoinBottomSheetBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated with attach set to false so that the root itself is returned rather
    // than the parent, and it is added to the parent by hand below. If attachToParent is true,
    // parent must not be null.
    final View root = inflater.inflate(R.layout.ocr_join_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrJoinBottomSheetBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break anywhere in this block skips the return and goes straight to the throw below. At
    // that point id holds the id of the view that was not found.
    missingId: {
      id = R.id.domainCreationBody;
      final TextView domainCreationBody = ViewBindings.findChildViewById(rootView, id);
      if (domainCreationBody == null) {
        break missingId;
      }

      // This view needs no lookup because it is the root itself. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      final ConstraintLayout domainCreationBottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.domainCreationImage;
      final AppCompatImageView domainCreationImage = ViewBindings.findChildViewById(rootView, id);
      if (domainCreationImage == null) {
        break missingId;
      }

      id = R.id.domainCreationNormalJoin;
      final TextView domainCreationNormalJoin = ViewBindings.findChildViewById(rootView, id);
      if (domainCreationNormalJoin == null) {
        break missingId;
      }

      id = R.id.domainCreationTitle;
      final TextView domainCreationTitle = ViewBindings.findChildViewById(rootView, id);
      if (domainCreationTitle == null) {
        break missingId;
      }

      id = R.id.domainCreationUseBcardScan;
      final LinearLayout domainCreationUseBcardScan = ViewBindings.findChildViewById(rootView, id);
      if (domainCreationUseBcardScan == null) {
        break missingId;
      }

      return new OcrJoinBottomSheetBinding((ConstraintLayout) rootView, domainCreationBody,
          domainCreationBottomSheetLayout, domainCreationImage, domainCreationNormalJoin,
          domainCreationTitle, domainCreationUseBcardScan);
    }
    // This turns the numeric id into its full resource name so that the error message is readable.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
