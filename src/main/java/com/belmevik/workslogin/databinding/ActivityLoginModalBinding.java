/*
 * View-binding holder exposing a ConstraintLayout root and a FrameLayout fragment container.
 * Unlike its siblings, it has no inflate or bind factory.
 */
package com.belmevik.workslogin.databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginModalBinding implements ViewBinding {
  private ConstraintLayout rootView;

  public FrameLayout fragmentContainer;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
