/*
 * Binds the progress layout. inflate builds R.layout.ocr_preview_progress_layout and passes its
 * root to bind, which finds the single ProgressBar by id and pairs it with the ConstraintLayout
 * root. If the ProgressBar is absent, bind throws an error with the id's resource name instead of
 * returning a binding.
 */
package com.belmevik.ocr.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.ocr.ui.R;

public final class OcrPreviewProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressCircular;

  private OcrPreviewProgressLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressCircular) {
    this.rootView = rootView;
    this.progressCircular = progressCircular;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrPreviewProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than parent. A true attachToParent
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.ocr_preview_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrPreviewProgressLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, carrying its id.
    int id;
    missingId: {
      id = R.id.progress_circular;
      ProgressBar progressCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new OcrPreviewProgressLayoutBinding((ConstraintLayout) rootView, progressCircular);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
