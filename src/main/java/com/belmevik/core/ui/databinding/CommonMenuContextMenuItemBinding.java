/*
 * Typed holder for the common_menu_context_menu_item layout: a ConstraintLayout root with a check
 * mark and an icon, both AppCompatImageView, plus a TextView title. The inflate overloads inflate
 * the layout and pass the root to bind. bind looks up the check mark, icon and title by id and
 * reuses the root as menuMainLayout, so that field and getRoot() return one object.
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

public final class CommonMenuContextMenuItemBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView menuCheckMark;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final ConstraintLayout menuMainLayout;

  @NonNull
  public final TextView menuTitle;

  private CommonMenuContextMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView menuCheckMark, @NonNull AppCompatImageView menuIcon,
      @NonNull ConstraintLayout menuMainLayout, @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuCheckMark = menuCheckMark;
    this.menuIcon = menuIcon;
    this.menuMainLayout = menuMainLayout;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuContextMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuContextMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, and parent is passed only for layout
    // params. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_context_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuContextMenuItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up by id; a missing one leaves the block and throws.
    int id;
    missingId: {
      id = R.id.menu_check_mark;
      AppCompatImageView menuCheckMark = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuCheckMark == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      AppCompatImageView menuIcon = (AppCompatImageView) ChildViews.find(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // menuMainLayout is the root, not a child lookup, so it sets no id. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout menuMainLayout = (ConstraintLayout) rootView;

      id = R.id.menu_title;
      TextView menuTitle = (TextView) ChildViews.find(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as menuMainLayout, so both fields refer to the
      // same view.
      return new CommonMenuContextMenuItemBinding((ConstraintLayout) rootView, menuCheckMark,
          menuIcon, menuMainLayout, menuTitle);
    }
    // id names the first lookup that returned null. For example, if menu_icon is missing, the
    // message reports menu_icon and menu_title is never checked.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
