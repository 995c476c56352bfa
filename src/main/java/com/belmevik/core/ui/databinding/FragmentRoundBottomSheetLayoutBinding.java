/*
 * Binds the fragment_round_bottom_sheet_layout layout: a CoordinatorLayout root containing a
 * ConstraintLayout sheet container, a FrameLayout for contents, a Guideline and a
 * ShapeableImageView handle. inflate creates the views and hands the root to bind. bind looks up
 * the four children by id in order and builds the binding, or throws with the name of the first
 * missing one. The root also fills bottomSheetParentContainer, so two fields refer to one view.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belmevik.core.ui.R;

public final class FragmentRoundBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final FrameLayout bottomSheetContents;

  @NonNull
  public final CoordinatorLayout bottomSheetParentContainer;

  /**
   * A Guideline is a view in the hierarchy, so it is found by id like the other children and must
   * be present for bind to succeed.
   */
  @NonNull
  public final Guideline roundTitle;

  @NonNull
  public final ShapeableImageView roundTitleHandle;

  private FragmentRoundBottomSheetLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheetContainer,
      @NonNull FrameLayout bottomSheetContents,
      @NonNull CoordinatorLayout bottomSheetParentContainer, @NonNull Guideline roundTitle,
      @NonNull ShapeableImageView roundTitleHandle) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetContents = bottomSheetContents;
    this.bottomSheetParentContainer = bottomSheetParentContainer;
    this.roundTitle = roundTitle;
    this.roundTitleHandle = roundTitleHandle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; false keeps the return value the layout root that
    // bind casts, and attaching with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_round_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoundBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      // If bottom_sheet_container is found but bottom_sheet_contents is not, id is left at
      // bottom_sheet_contents and the round_title lookups are skipped.
      id = R.id.bottom_sheet_container;
      ConstraintLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_contents;
      FrameLayout bottomSheetContents = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContents == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id because the child search never returns the
      // root. It sits between lookups but cannot trigger the missing-id path; it fails only with
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout bottomSheetParentContainer = (CoordinatorLayout) rootView;

      id = R.id.round_title;
      Guideline roundTitle = ViewBindings.findChildViewById(rootView, id);
      if (roundTitle == null) {
        break missingId;
      }

      id = R.id.round_title_handle;
      ShapeableImageView roundTitleHandle = ViewBindings.findChildViewById(rootView, id);
      if (roundTitleHandle == null) {
        break missingId;
      }

      return new FragmentRoundBottomSheetLayoutBinding((CoordinatorLayout) rootView,
          bottomSheetContainer, bottomSheetContents, bottomSheetParentContainer, roundTitle,
          roundTitleHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
