/*
 * Typed holder for the common_menu_bottom_sheet_layout layout: a ConstraintLayout root with a
 * scroll view, two LinearLayouts, a button area and a plain View bar. Only the three-argument
 * inflate exists, so callers always state parent and attach behaviour. bind looks up five children
 * by id, uses the root itself as mainContainer, and builds the binding only when all lookups
 * succeed. getRoot and mainContainer therefore give the same view.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;

public final class CommonMenuBottomSheetLayoutBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View buttonGradientBar;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final LinearLayout elementsLayout;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final LinearLayout titleLayout;

  private CommonMenuBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View buttonGradientBar, @NonNull ConstraintLayout buttonLayout,
      @NonNull LinearLayout elementsLayout, @NonNull ConstraintLayout mainContainer,
      @NonNull NestedScrollView scrollLayout, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.buttonGradientBar = buttonGradientBar;
    this.buttonLayout = buttonLayout;
    this.elementsLayout = elementsLayout;
    this.mainContainer = mainContainer;
    this.scrollLayout = scrollLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching is done manually below. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.button_gradient_bar;
      // No cast is needed because the field is declared as a plain View. Any view class under this
      // id is accepted.
      View buttonGradientBar = ChildViews.find(rootView, id);
      if (buttonGradientBar == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = (ConstraintLayout) ChildViews.find(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.elements_layout;
      LinearLayout elementsLayout = (LinearLayout) ChildViews.find(rootView, id);
      if (elementsLayout == null) {
        break missingId;
      }

      // mainContainer is not looked up: it is the root cast to ConstraintLayout. A root of another
      // type throws ClassCastException here, before scroll_layout and title_layout are searched.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.scroll_layout;
      NestedScrollView scrollLayout = (NestedScrollView) ChildViews.find(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) ChildViews.find(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root appears both as rootView and, through mainContainer, as a child field, so the
      // binding holds it twice.
      return new CommonMenuBottomSheetLayoutBinding((ConstraintLayout) rootView, buttonGradientBar,
          buttonLayout, elementsLayout, mainContainer, scrollLayout, titleLayout);
    }
    // id names the first child whose lookup returned null. For example, with button_gradient_bar
    // and button_layout present but elements_layout absent, the message carries elements_layout's
    // resource name. Because mainContainer sets no id, a failure at scroll_layout still reports
    // scroll_layout.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
