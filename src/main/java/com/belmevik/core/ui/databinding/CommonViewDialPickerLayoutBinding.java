/*
 * Implements the ViewBinding contract with a single ConstraintLayout root field that getRoot
 * returns as stored.
 */
package com.belmevik.core.ui.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CommonViewDialPickerLayoutBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
