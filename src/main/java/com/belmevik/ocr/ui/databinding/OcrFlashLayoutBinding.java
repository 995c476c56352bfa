/*
 * Holds a LinearLayout root and an ImageView field, flashOptionView, with getRoot returning the
 * stored root for the ViewBinding interface.
 */
package com.belmevik.ocr.ui.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OcrFlashLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public ImageView flashOptionView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
