/*
 * Base binding for the other-account button layout, exposing its arrow image and its text.
 * FragmentSsoWaitingBindingImpl embeds it as an included binding and sets the click listener on
 * its root.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class LoginUseOtherAccountButtonBinding extends ViewDataBinding {

  public final AppCompatImageView arrow;

  public final TextView text;

  protected LoginUseOtherAccountButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView arrow, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.text = text;
  }
}
