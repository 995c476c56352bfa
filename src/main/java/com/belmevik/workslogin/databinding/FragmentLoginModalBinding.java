/*
 * Holds direct references to the login modal layout's web view, its toolbar, and its included
 * navigation bar. The references are found once by id in bind. inflate builds the layout and then
 * delegates to bind. If any required child is missing, bind throws instead of returning a partial
 * binding.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevik.workslogin.R;

public final class FragmentLoginModalBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WebView webview;

  public final LoginCommonWebviewNavigationBarBinding webviewNavigationBar;

  public final Toolbar webviewToolBar;

  private FragmentLoginModalBinding(ConstraintLayout rootView, WebView webview,
      LoginCommonWebviewNavigationBarBinding webviewNavigationBar,
      Toolbar webviewToolBar) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewNavigationBar = webviewNavigationBar;
    this.webviewToolBar = webviewToolBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginModalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the parent's layout
    // params are applied without inflate attaching it. A true flag with a null parent would fail
    // at addView.
    View root = inflater.inflate(R.layout.fragment_login_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginModalBinding bind(View rootView) {
    int id;
    // Each lookup records its id before checking the result, so after a break the id names the
    // first missing view.
    missingId: {
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_navigation_bar;
      View webviewNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewNavigationBar == null) {
        break missingId;
      }
      // The navigation bar is an included layout, so it gets its own binding object, which does
      // its own required-view checks.
      LoginCommonWebviewNavigationBarBinding binding_webviewNavigationBar = LoginCommonWebviewNavigationBarBinding.bind(webviewNavigationBar);

      id = R.id.webview_tool_bar;
      Toolbar webviewToolBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewToolBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind only works on a view of that type.
      return new FragmentLoginModalBinding((ConstraintLayout) rootView, webview,
          binding_webviewNavigationBar, webviewToolBar);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
