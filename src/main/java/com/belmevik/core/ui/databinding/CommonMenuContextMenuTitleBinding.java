/*
 * Typed holder for the common_menu_context_menu_title layout: a ConstraintLayout root with a
 * single TextView, titleText. Both inflate overloads inflate the layout and pass the root to bind,
 * which resolves titleText and builds the binding through the private constructor. getRoot returns
 * the root for placement.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ChildViews;
import binding.RootBinding;

import com.belmevik.core.ui.R;

public final class CommonMenuContextMenuTitleBinding implements RootBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  private CommonMenuContextMenuTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuContextMenuTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuContextMenuTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only yields layout params. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.common_menu_context_menu_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuContextMenuTitleBinding bind(@NonNull View rootView) {
    // The required child is looked up by id; if it is missing the block is left and this throws.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = (TextView) ChildViews.find(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast is unchecked. A root that is not a ConstraintLayout throws
      // ClassCastException after titleText was found.
      return new CommonMenuContextMenuTitleBinding((ConstraintLayout) rootView, titleText);
    }
    // With one lookup, id can only be title_text here, and getResourceName turns it into the name
    // shown in the message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
