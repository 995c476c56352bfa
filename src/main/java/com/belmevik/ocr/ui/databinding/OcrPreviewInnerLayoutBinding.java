/*
 * Binds the preview inner layout. inflate builds R.layout.ocr_preview_inner_layout and passes its
 * root to bind, which looks up a TextView and an ImageView by id and wraps them with the
 * ConstraintLayout root. If either lookup returns null, bind ends with an error naming that id.
 */
package com.belmevik.ocr.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.ocr.ui.R;

public final class OcrPreviewInnerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bcardDomainCreationGuide;

  @NonNull
  public final ImageView bcardImage;

  private OcrPreviewInnerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bcardDomainCreationGuide, @NonNull ImageView bcardImage) {
    this.rootView = rootView;
    this.bcardDomainCreationGuide = bcardDomainCreationGuide;
    this.bcardImage = bcardImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrPreviewInnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself rather than parent, which is what bind
    // needs. Attaching happens afterwards and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ocr_preview_inner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrPreviewInnerLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, carrying its id.
    int id;
    // bcard_domain_creation_guide is searched first, so when both ids are absent the error names
    // it and bcard_image is never looked up.
    missingId: {
      id = R.id.bcard_domain_creation_guide;
      TextView bcardDomainCreationGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardDomainCreationGuide == null) {
        break missingId;
      }

      id = R.id.bcard_image;
      ImageView bcardImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bcardImage == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root must be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new OcrPreviewInnerLayoutBinding((ConstraintLayout) rootView, bcardDomainCreationGuide,
          bcardImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
