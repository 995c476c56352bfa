/*
 * View binding for activity_login_info: a ConstraintLayout root with two required FrameLayouts, a
 * fragment container and a progress layer. inflate creates the view tree and bind wraps an
 * existing one. Both fill the holder's final fields only when every child is found.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.workslogin.AppResources;

public final class ActivityLoginInfoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout fragmentContainer;

  public final FrameLayout loginProgressLayer;

  private ActivityLoginInfoBinding(final ConstraintLayout rootView,
      final FrameLayout fragmentContainer,
      final FrameLayout loginProgressLayer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loginProgressLayer = loginProgressLayer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that creates the view tree with no parent and does not attach it.
   */
  public static ActivityLoginInfoBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginInfoBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(AppResources.layout.activity_login_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order and the first missing one stops the search.
   */
  public static ActivityLoginInfoBinding bind(final View rootView) {
    int id;
    missingId: {
      id = AppResources.IdResources.fragment_container;
      final FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Worked example: if fragment_container is present but this lookup returns null, id is now
      // login_progress_layer, so the exception names that view.
      id = AppResources.IdResources.login_progress_layer;
      final FrameLayout loginProgressLayer = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressLayer == null) {
        break missingId;
      }

      return new ActivityLoginInfoBinding((ConstraintLayout) rootView, fragmentContainer,
          loginProgressLayer);
    }
    // Uses whichever id was checked last, meaning the first child found missing, to build the
    // NullPointerException message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
