/*
 * Turns an inflated capture layout into typed view references. inflate builds the view tree from
 * R.layout.ocr_capture_layout and hands its root to bind. bind finds thirteen descendant views by
 * id and passes them, with the root, to the private constructor. A lookup that returns null stops
 * bind and raises an error naming that id, so a binding exists only when every view was found. The
 * fields are final and set once, so callers read them directly for the binding's lifetime.
 */
package com.belmevik.ocr.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belmevik.ocr.ui.R;
import com.otaliastudios.cameraview.CameraView;

public final class OcrCaptureLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bcardCaptureAutoScan;

  /**
   * Typed as ShapeableImageView, so the view under this id must be that class or a subclass, or
   * the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView bcardCaptureAutoScanView;

  /**
   * The four background fields are plain View, so bind looks them up without a cast and accepts
   * any view class under those ids.
   */
  @NonNull
  public final View bcardCaptureBackground1;

  @NonNull
  public final View bcardCaptureBackground2;

  @NonNull
  public final View bcardCaptureBackground3;

  @NonNull
  public final View bcardCaptureBackground4;

  @NonNull
  public final CameraView bcardCaptureCameraView;

  @NonNull
  public final ImageView bcardCaptureCropImage;

  @NonNull
  public final TextView bcardCaptureGuide;

  @NonNull
  public final ImageView bcardCaptureManualButton;

  @NonNull
  public final TextView bcardCaptureManualScan;

  @NonNull
  public final ShapeableImageView bcardCaptureManualScanView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind. Each argument is stored as given, with no null
   * check here, because bind has already rejected null lookups.
   */
  private OcrCaptureLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bcardCaptureAutoScan, @NonNull ShapeableImageView bcardCaptureAutoScanView,
      @NonNull View bcardCaptureBackground1, @NonNull View bcardCaptureBackground2,
      @NonNull View bcardCaptureBackground3, @NonNull View bcardCaptureBackground4,
      @NonNull CameraView bcardCaptureCameraView, @NonNull ImageView bcardCaptureCropImage,
      @NonNull TextView bcardCaptureGuide, @NonNull ImageView bcardCaptureManualButton,
      @NonNull TextView bcardCaptureManualScan,
      @NonNull ShapeableImageView bcardCaptureManualScanView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bcardCaptureAutoScan = bcardCaptureAutoScan;
    this.bcardCaptureAutoScanView = bcardCaptureAutoScanView;
    this.bcardCaptureBackground1 = bcardCaptureBackground1;
    this.bcardCaptureBackground2 = bcardCaptureBackground2;
    this.bcardCaptureBackground3 = bcardCaptureBackground3;
    this.bcardCaptureBackground4 = bcardCaptureBackground4;
    this.bcardCaptureCameraView = bcardCaptureCameraView;
    this.bcardCaptureCropImage = bcardCaptureCropImage;
    this.bcardCaptureGuide = bcardCaptureGuide;
    this.bcardCaptureManualButton = bcardCaptureManualButton;
    this.bcardCaptureManualScan = bcardCaptureManualScan;
    this.bcardCaptureManualScanView = bcardCaptureManualScanView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent, and that root is what
    // bind must receive; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.ocr_capture_layout, parent, false);
    // Attaching by hand keeps bind working on the layout root. A true flag needs a non-null
    // parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it holds every id below and its root is a
   * FrameLayout.
   */
  @NonNull
  public static OcrCaptureLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below, carrying its id.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if bcard_capture_guide
    // is absent, the eight views before it were found, the four after it are never searched, and
    // id still holds R.id.bcard_capture_guide when the block exits.
    missingId: {
      id = R.id.bcard_capture_auto_scan;
      TextView bcardCaptureAutoScan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureAutoScan == null) {
        break missingId;
      }

      id = R.id.bcard_capture_auto_scan_view;
      ShapeableImageView bcardCaptureAutoScanView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureAutoScanView == null) {
        break missingId;
      }

      id = R.id.bcard_capture_background1;
      View bcardCaptureBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureBackground1 == null) {
        break missingId;
      }

      id = R.id.bcard_capture_background2;
      View bcardCaptureBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureBackground2 == null) {
        break missingId;
      }

      id = R.id.bcard_capture_background3;
      View bcardCaptureBackground3 = ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureBackground3 == null) {
        break missingId;
      }

      id = R.id.bcard_capture_background4;
      View bcardCaptureBackground4 = ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureBackground4 == null) {
        break missingId;
      }

      id = R.id.bcard_capture_camera_view;
      CameraView bcardCaptureCameraView = (CameraView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureCameraView == null) {
        break missingId;
      }

      id = R.id.bcard_capture_crop_image;
      ImageView bcardCaptureCropImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureCropImage == null) {
        break missingId;
      }

      id = R.id.bcard_capture_guide;
      TextView bcardCaptureGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureGuide == null) {
        break missingId;
      }

      id = R.id.bcard_capture_manual_button;
      ImageView bcardCaptureManualButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureManualButton == null) {
        break missingId;
      }

      id = R.id.bcard_capture_manual_scan;
      TextView bcardCaptureManualScan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureManualScan == null) {
        break missingId;
      }

      id = R.id.bcard_capture_manual_scan_view;
      ShapeableImageView bcardCaptureManualScanView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (bcardCaptureManualScanView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast of rootView to FrameLayout is
      // the last check and throws ClassCastException for any other root type.
      return new OcrCaptureLayoutBinding((FrameLayout) rootView, bcardCaptureAutoScan,
          bcardCaptureAutoScanView, bcardCaptureBackground1, bcardCaptureBackground2,
          bcardCaptureBackground3, bcardCaptureBackground4, bcardCaptureCameraView,
          bcardCaptureCropImage, bcardCaptureGuide, bcardCaptureManualButton, bcardCaptureManualScan,
          bcardCaptureManualScanView, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
