/*
 * Declares the typed view handles for the SSO waiting screen's data binding: an included
 * other-account button binding, two guidelines, title and content texts, an open button and a
 * progress bar. It also holds the view model that the layout reads. Subclasses supply
 * setViewModel, which stores the model in mViewModel and schedules a rebind. getViewModel only
 * returns that field, so it stays null until a model is set.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingViewModel;

public abstract class FragmentSsoWaitingBinding extends ViewDataBinding {

  public final LoginUseOtherAccountButtonBinding loginUseOtherAccount;

  public final Guideline marginEndGuideLine;

  public final Guideline marginStartGuideLine;

  public final TextView ssoWaitingContent;

  public final Button ssoWaitingOpen;

  public final ProgressBar ssoWaitingProgressbar;

  public final TextView ssoWaitingTitle;

  /**
   * Null until setViewModel runs, so every reader of this field has to handle the null case.
   */
  protected LoginSsoWaitingViewModel mViewModel;

  protected FragmentSsoWaitingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginUseOtherAccountButtonBinding loginUseOtherAccount, Guideline marginEndGuideLine,
      Guideline marginStartGuideLine, TextView ssoWaitingContent, Button ssoWaitingOpen,
      ProgressBar ssoWaitingProgressbar, TextView ssoWaitingTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginUseOtherAccount = loginUseOtherAccount;
    this.marginEndGuideLine = marginEndGuideLine;
    this.marginStartGuideLine = marginStartGuideLine;
    this.ssoWaitingContent = ssoWaitingContent;
    this.ssoWaitingOpen = ssoWaitingOpen;
    this.ssoWaitingProgressbar = ssoWaitingProgressbar;
    this.ssoWaitingTitle = ssoWaitingTitle;
  }

  public abstract void setViewModel(LoginSsoWaitingViewModel viewModel);

  public LoginSsoWaitingViewModel getViewModel() {
    return mViewModel;
  }
}
