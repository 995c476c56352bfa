/*
 * Gives typed access to the common_menu_line layout: its ConstraintLayout root and a plain View
 * child found under the line_bar id. inflate builds the views and passes the root to bind. bind
 * looks up the child and throws when it is absent, so lineBar is never null on a constructed
 * binding.
 */
package com.belmevik.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.core.ui.R;

public final class CommonMenuLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineBar;

  private CommonMenuLineBinding(@NonNull ConstraintLayout rootView, @NonNull View lineBar) {
    this.rootView = rootView;
    this.lineBar = lineBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_menu_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuLineBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.line_bar;
      // The lookup searches the root's children and their descendants, not the root itself, so
      // line_bar must sit below the root.
      View lineBar = ViewBindings.findChildViewById(rootView, id);
      if (lineBar == null) {
        break missingId;
      }

      return new CommonMenuLineBinding((ConstraintLayout) rootView, lineBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message shows the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
