/*
 * Holds a FrameLayout root and a FrameLayout fragmentContainer field; getRoot returns the stored
 * root, as ViewBinding requires.
 */
package com.belmevik.ocr.ui.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OcrActivityLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public FrameLayout fragmentContainer;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
