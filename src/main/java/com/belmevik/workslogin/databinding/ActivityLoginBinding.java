/*
 * View binding for the activity_login layout, whose root is a ConstraintLayout holding one
 * required FrameLayout, the progress layer. Use inflate to create the view or bind to wrap one
 * that already exists. Either way bind looks up the child and builds the holder, and it throws if
 * the child is missing.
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

public final class ActivityLoginBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout loginProgressLayer;

  private ActivityLoginBinding(final ConstraintLayout rootView,
      final FrameLayout loginProgressLayer) {
    this.rootView = rootView;
    this.loginProgressLayer = loginProgressLayer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so no parent layout params are applied.
   */
  public static ActivityLoginBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When requested, attaching is done by an explicit addView,
    // so a true attachToParent needs a non-null parent.
    final View root = inflater.inflate(AppResources.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the view with id login_progress_layer is not found, break leaves the labeled block and
   * skips the return. id still holds that resource id for the error message.
   */
  public static ActivityLoginBinding bind(final View rootView) {
    int id;
    missingId: {
      id = AppResources.IdResources.login_progress_layer;
      final FrameLayout loginProgressLayer = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressLayer == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, loginProgressLayer);
    }
    // getResourceName turns the numeric id into its full resource name so the exception identifies
    // the missing view. A rootView that is not a ConstraintLayout fails earlier, at the cast.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
