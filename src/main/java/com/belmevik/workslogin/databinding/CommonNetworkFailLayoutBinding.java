/*
 * Binds the network-failure panel: a LinearLayout root holding an error image, a title, a
 * description, a retry button and a retry progress bar. The class has bind only and no inflate, so
 * it wraps a view that already exists. FragmentLoginInfoBinding holds an instance of it as
 * networkFailLayout.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.workslogin.AppResources;

/**
 * All five child fields are final and non-null after bind succeeds, so callers can use them
 * without null checks.
 */
public final class CommonNetworkFailLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView errorImage;

  public final TextView errorMessageDesc;

  public final TextView errorMessageTitle;

  public final TextView networkFailMessageRetryButton;

  public final ProgressBar networkFailMessageRetryProgress;

  private CommonNetworkFailLayoutBinding(final LinearLayout rootView,
      final AppCompatImageView errorImage, final TextView errorMessageDesc,
      final TextView errorMessageTitle,
      final TextView networkFailMessageRetryButton,
      final ProgressBar networkFailMessageRetryProgress) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorMessageDesc = errorMessageDesc;
    this.errorMessageTitle = errorMessageTitle;
    this.networkFailMessageRetryButton = networkFailMessageRetryButton;
    this.networkFailMessageRetryProgress = networkFailMessageRetryProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the five children in declaration order. A ClassCastException is thrown if rootView is
   * not a LinearLayout, and a NullPointerException names the first child that is missing.
   */
  public static CommonNetworkFailLayoutBinding bind(final View rootView) {
    int id;
    // Each lookup assigns id before searching, so when break happens id still identifies the view
    // that could not be found.
    missingId: {
      id = AppResources.IdResources.error_image;
      final AppCompatImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = AppResources.IdResources.error_message_desc;
      final TextView errorMessageDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageDesc == null) {
        break missingId;
      }

      id = AppResources.IdResources.error_message_title;
      final TextView errorMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTitle == null) {
        break missingId;
      }

      // The retry button is typed as TextView, so a clickable text view, not a Button, is all the
      // layout has to supply.
      id = AppResources.IdResources.network_fail_message_retry_button;
      final TextView networkFailMessageRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (networkFailMessageRetryButton == null) {
        break missingId;
      }

      id = AppResources.IdResources.network_fail_message_retry_progress;
      final ProgressBar networkFailMessageRetryProgress = ViewBindings.findChildViewById(rootView, id);
      if (networkFailMessageRetryProgress == null) {
        break missingId;
      }

      return new CommonNetworkFailLayoutBinding((LinearLayout) rootView, errorImage, errorMessageDesc, errorMessageTitle, networkFailMessageRetryButton, networkFailMessageRetryProgress);
    }
    // Worked example: if error_image and error_message_desc are found but error_message_title is
    // not, the message ends with the resource name of error_message_title.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
