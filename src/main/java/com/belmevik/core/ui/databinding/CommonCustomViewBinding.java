/*
 * Binding that returns a stored ConstraintLayout root through RootBinding and exposes a public
 * FrameLayout field, customViewContainer.
 */
package com.belmevik.core.ui.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootBinding;

public final class CommonCustomViewBinding implements RootBinding {
  private ConstraintLayout rootView;

  public FrameLayout customViewContainer;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
