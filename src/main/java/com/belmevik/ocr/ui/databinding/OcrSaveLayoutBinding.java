/*
 * Holds a LinearLayout root and an AppCompatTextView field, textOptionView, and returns the root
 * from getRoot to satisfy ViewBinding.
 */
package com.belmevik.ocr.ui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class OcrSaveLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public AppCompatTextView textOptionView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
