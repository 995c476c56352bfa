/*
 * Typed holder for the common_menu_bottom_sheet_item layout, whose ConstraintLayout root holds a
 * title, a description, several icons, a state area, a check mark and a Barrier. The inflate
 * overloads inflate the layout and pass the root to bind. bind resolves twelve children by id in
 * alphabetical field order and takes menuMainLayout from the root itself. Only a complete set
 * reaches the private constructor, so every public field of a returned binding is non-null, and
 * menuMainLayout and getRoot() return the same object.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;

public final class CommonMenuBottomSheetItemBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView menuCheckMark;

  @NonNull
  public final AppCompatImageView menuCustomIcon;

  @NonNull
  public final MaterialCardView menuCustomIconLayout;

  @NonNull
  public final TextView menuDescription;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final Barrier menuIconBarrier;

  @NonNull
  public final ConstraintLayout menuLabelLayout;

  @NonNull
  public final ConstraintLayout menuMainLayout;

  @NonNull
  public final AppCompatImageView menuStateIcon;

  @NonNull
  public final ConstraintLayout menuStateLayout;

  @NonNull
  public final TextView menuStateText;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final AppCompatImageView menuUrlIcon;

  private CommonMenuBottomSheetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView menuCheckMark, @NonNull AppCompatImageView menuCustomIcon,
      @NonNull MaterialCardView menuCustomIconLayout, @NonNull TextView menuDescription,
      @NonNull AppCompatImageView menuIcon, @NonNull Barrier menuIconBarrier,
      @NonNull ConstraintLayout menuLabelLayout, @NonNull ConstraintLayout menuMainLayout,
      @NonNull AppCompatImageView menuStateIcon, @NonNull ConstraintLayout menuStateLayout,
      @NonNull TextView menuStateText, @NonNull TextView menuTitle,
      @NonNull AppCompatImageView menuUrlIcon) {
    this.rootView = rootView;
    this.menuCheckMark = menuCheckMark;
    this.menuCustomIcon = menuCustomIcon;
    this.menuCustomIconLayout = menuCustomIconLayout;
    this.menuDescription = menuDescription;
    this.menuIcon = menuIcon;
    this.menuIconBarrier = menuIconBarrier;
    this.menuLabelLayout = menuLabelLayout;
    this.menuMainLayout = menuMainLayout;
    this.menuStateIcon = menuStateIcon;
    this.menuStateLayout = menuStateLayout;
    this.menuStateText = menuStateText;
    this.menuTitle = menuTitle;
    this.menuUrlIcon = menuUrlIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is detached. The caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; parent only supplies layout params.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_menu_bottom_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuBottomSheetItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.menu_check_mark;
      // If the id exists but names another view class, this cast throws ClassCastException rather
      // than reaching the null check.
      AppCompatImageView menuCheckMark = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuCheckMark == null) {
        break missingId;
      }

      id = R.id.menu_custom_icon;
      AppCompatImageView menuCustomIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuCustomIcon == null) {
        break missingId;
      }

      id = R.id.menu_custom_icon_layout;
      MaterialCardView menuCustomIconLayout = (MaterialCardView) ChildViews.find(rootView, id);
      if (menuCustomIconLayout == null) {
        break missingId;
      }

      id = R.id.menu_description;
      TextView menuDescription = (TextView) ChildViews.find(rootView, id);
      if (menuDescription == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      AppCompatImageView menuIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_icon_barrier;
      Barrier menuIconBarrier = (Barrier) ChildViews.find(rootView, id);
      if (menuIconBarrier == null) {
        break missingId;
      }

      id = R.id.menu_label_layout;
      ConstraintLayout menuLabelLayout = (ConstraintLayout) ChildViews.find(rootView, id);
      if (menuLabelLayout == null) {
        break missingId;
      }

      // No lookup happens for the main layout: it is the root, cast to ConstraintLayout. id is not
      // updated here, but that is harmless, because the next step sets id before any break can
      // report it.
      ConstraintLayout menuMainLayout = (ConstraintLayout) rootView;

      id = R.id.menu_state_icon;
      AppCompatImageView menuStateIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuStateIcon == null) {
        break missingId;
      }

      id = R.id.menu_state_layout;
      ConstraintLayout menuStateLayout = (ConstraintLayout) ChildViews.find(rootView, id);
      if (menuStateLayout == null) {
        break missingId;
      }

      id = R.id.menu_state_text;
      TextView menuStateText = (TextView) ChildViews.find(rootView, id);
      if (menuStateText == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = (TextView) ChildViews.find(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.menu_url_icon;
      AppCompatImageView menuUrlIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuUrlIcon == null) {
        break missingId;
      }

      // rootView is passed twice, as the stored root and as menuMainLayout, so both refer to one
      // object.
      return new CommonMenuBottomSheetItemBinding((ConstraintLayout) rootView, menuCheckMark,
          menuCustomIcon, menuCustomIconLayout, menuDescription, menuIcon, menuIconBarrier,
          menuLabelLayout, menuMainLayout, menuStateIcon, menuStateLayout, menuStateText, menuTitle,
          menuUrlIcon);
    }
    // With twelve lookups, id names the first failure in lookup order. For example, if menu_title
    // and menu_url_icon are both missing, the break occurs at menu_title, so only that name
    // appears, and menu_url_icon is never checked.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
