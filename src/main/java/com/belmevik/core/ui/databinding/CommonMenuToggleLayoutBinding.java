/*
 * Binds the toggle layout: a ConstraintLayout root holding a title TextView, an image view, an
 * options ConstraintLayout, two RadioButtons and an inner ConstraintLayout with the toggle_layout
 * id. inflate produces the views and forwards the root to bind. bind resolves all six children in
 * a fixed order before calling the private constructor. Callers reach the widgets through the
 * public final fields, which never change once the binding is built.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.core.ui.R;

public final class CommonMenuToggleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout toggleLayout;

  @NonNull
  public final RadioButton toggleLeftSwitch;

  @NonNull
  public final ConstraintLayout toggleOptions;

  @NonNull
  public final RadioButton toggleRightSwitch;

  @NonNull
  public final AppCompatImageView toggleSwitch;

  @NonNull
  public final TextView toggleTitle;

  private CommonMenuToggleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout toggleLayout, @NonNull RadioButton toggleLeftSwitch,
      @NonNull ConstraintLayout toggleOptions, @NonNull RadioButton toggleRightSwitch,
      @NonNull AppCompatImageView toggleSwitch, @NonNull TextView toggleTitle) {
    this.rootView = rootView;
    this.toggleLayout = toggleLayout;
    this.toggleLeftSwitch = toggleLeftSwitch;
    this.toggleOptions = toggleOptions;
    this.toggleRightSwitch = toggleRightSwitch;
    this.toggleSwitch = toggleSwitch;
    this.toggleTitle = toggleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuToggleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuToggleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false returns the layout root, not the parent, with the parent's layout
    // parameters applied; attaching happens afterwards only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_menu_toggle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuToggleLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss, and id always holds the id last
    // tried, so the message names that view. For example, if toggle_left_switch is absent, the
    // search stops after two lookups. Options, right switch, switch and title are never checked,
    // and the exception names toggle_left_switch.
    missingId: {
      id = R.id.toggle_layout;
      ConstraintLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_left_switch;
      RadioButton toggleLeftSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleLeftSwitch == null) {
        break missingId;
      }

      id = R.id.toggle_options;
      ConstraintLayout toggleOptions = ViewBindings.findChildViewById(rootView, id);
      if (toggleOptions == null) {
        break missingId;
      }

      id = R.id.toggle_right_switch;
      RadioButton toggleRightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleRightSwitch == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      AppCompatImageView toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.toggle_title;
      TextView toggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (toggleTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up because the child search never matches the root
      // view itself; a root of another type throws ClassCastException here.
      return new CommonMenuToggleLayoutBinding((ConstraintLayout) rootView, toggleLayout,
          toggleLeftSwitch, toggleOptions, toggleRightSwitch, toggleSwitch, toggleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
