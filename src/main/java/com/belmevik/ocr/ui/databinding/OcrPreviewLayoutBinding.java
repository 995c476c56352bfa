/*
 * Binds the preview screen layout. inflate builds R.layout.ocr_preview_layout and hands its root
 * to bind. bind finds six descendant views by id, including a ViewPager2 and a Toolbar, and stores
 * them with the LinearLayout root in final fields. The first lookup that returns null stops bind
 * with an error naming that id, so no binding is ever returned with a missing view.
 */
package com.belmevik.ocr.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmevik.ocr.ui.R;

public final class OcrPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bcardPreviewAddRear;

  @NonNull
  public final ConstraintLayout bcardPreviewBottomController;

  @NonNull
  public final TextView bcardPreviewEdit;

  @NonNull
  public final TextView bcardPreviewRetake;

  @NonNull
  public final ViewPager2 bcardPreviewViewpager;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build one. It stores the views it is given without
   * checking them.
   */
  private OcrPreviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bcardPreviewAddRear,
      @NonNull ConstraintLayout bcardPreviewBottomController, @NonNull TextView bcardPreviewEdit,
      @NonNull TextView bcardPreviewRetake, @NonNull ViewPager2 bcardPreviewViewpager,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bcardPreviewAddRear = bcardPreviewAddRear;
    this.bcardPreviewBottomController = bcardPreviewBottomController;
    this.bcardPreviewEdit = bcardPreviewEdit;
    this.bcardPreviewRetake = bcardPreviewRetake;
    this.bcardPreviewViewpager = bcardPreviewViewpager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind expects. parent, if
    // present, only supplies layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.ocr_preview_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrPreviewLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, carrying its id.
    int id;
    // Order matters only for the error. For example, with bcard_preview_edit and toolbar both
    // absent, the third lookup fails first, so the message names bcard_preview_edit and toolbar is
    // never searched.
    missingId: {
      id = R.id.bcard_preview_add_rear;
      TextView bcardPreviewAddRear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardPreviewAddRear == null) {
        break missingId;
      }

      id = R.id.bcard_preview_bottom_controller;
      // The id must belong to a ConstraintLayout, or this cast throws ClassCastException before
      // the null check runs.
      ConstraintLayout bcardPreviewBottomController = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bcardPreviewBottomController == null) {
        break missingId;
      }

      id = R.id.bcard_preview_edit;
      TextView bcardPreviewEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardPreviewEdit == null) {
        break missingId;
      }

      id = R.id.bcard_preview_retake;
      TextView bcardPreviewRetake = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardPreviewRetake == null) {
        break missingId;
      }

      id = R.id.bcard_preview_viewpager;
      ViewPager2 bcardPreviewViewpager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (bcardPreviewViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new OcrPreviewLayoutBinding((LinearLayout) rootView, bcardPreviewAddRear,
          bcardPreviewBottomController, bcardPreviewEdit, bcardPreviewRetake, bcardPreviewViewpager,
          toolbar);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
