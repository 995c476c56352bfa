/*
 * Abstract data-binding base for the join screen. It holds a final WebView reference and a
 * protected JoinViewModel slot. A generated subclass passes in the WebView and implements
 * setViewModel.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.ui.join.JoinViewModel;

public abstract class FragmentJoinBinding extends ViewDataBinding {
  public final WebView joinWebview;

  /**
   * Protected so the subclass's setViewModel can write it, and getViewModel returns whatever was
   * last stored.
   */
  protected JoinViewModel mViewModel;

  protected FragmentJoinBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final WebView joinWebview) {
    super(bindingComponent, root, localFieldCount);
    this.joinWebview = joinWebview;
  }

  /**
   * Callers assign the model through this method instead of writing mViewModel directly.
   */
  public abstract void setViewModel(final JoinViewModel viewModel);

  public JoinViewModel getViewModel() {
    return mViewModel;
  }
}
