/*
 * Base binding for a layout with no variables or named child views. It only forwards the binding
 * component, the root and the observed-field count to ViewDataBinding.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LoginRecentMethodMarkBinding extends ViewDataBinding {

  protected LoginRecentMethodMarkBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
