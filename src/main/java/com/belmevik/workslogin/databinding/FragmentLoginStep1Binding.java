/*
 * Declares the typed view fields and variables for the login step-1 screen's data binding. A
 * concrete subclass fills the view fields through this constructor and implements setViewModel and
 * setConfig. Those setters are expected to store their argument in the protected fields that the
 * getters return. The class keeps no logic of its own beyond holding these references.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.config.LoginViewConfiguration;
import com.belmevik.workslogin.ui.login.step1.LoginStep1ViewModel;

public abstract class FragmentLoginStep1Binding extends ViewDataBinding {
  public final AppCompatImageView biLayout;

  public final TextView errorMessage;

  public final View etcDivider;

  public final AppCompatImageView iconError;

  public final TextView localeText;

  public final AppCompatImageView loginClose;

  public final TextView loginDescription;

  public final ConstraintLayout loginErrorDescription;

  public final ConstraintLayout loginEtcButtonGroup;

  public final ConstraintLayout loginFieldLayout;

  public final TextView loginFindId;

  public final AppCompatImageView loginInputCancel;

  public final ConstraintLayout loginInputLayout;

  public final TextView loginIntroduce;

  public final ConstraintLayout loginLayout;

  public final EditText loginNameInput;

  public final Button loginStart;

  public final Guideline marginEndGuideLine;

  public final Guideline marginStartGuideLine;

  public final ConstraintLayout naverLogin;

  public final TextView termPrivacy;

  /**
   * Protected so that the concrete subclass can assign them in its setters; the getters below read
   * them without locking.
   */
  protected LoginStep1ViewModel mViewModel;

  protected LoginViewConfiguration mConfig;

  protected FragmentLoginStep1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView biLayout, TextView errorMessage, View etcDivider,
      AppCompatImageView iconError, TextView localeText, AppCompatImageView loginClose,
      TextView loginDescription, ConstraintLayout loginErrorDescription,
      ConstraintLayout loginEtcButtonGroup, ConstraintLayout loginFieldLayout, TextView loginFindId,
      AppCompatImageView loginInputCancel, ConstraintLayout loginInputLayout,
      TextView loginIntroduce, ConstraintLayout loginLayout, EditText loginNameInput,
      Button loginStart, Guideline marginEndGuideLine, Guideline marginStartGuideLine,
      ConstraintLayout naverLogin, TextView termPrivacy) {
    // The local field count goes to ViewDataBinding, which uses it to size its tracking of
    // observable fields; the view references are then stored as given, with no null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.biLayout = biLayout;
    this.errorMessage = errorMessage;
    this.etcDivider = etcDivider;
    this.iconError = iconError;
    this.localeText = localeText;
    this.loginClose = loginClose;
    this.loginDescription = loginDescription;
    this.loginErrorDescription = loginErrorDescription;
    this.loginEtcButtonGroup = loginEtcButtonGroup;
    this.loginFieldLayout = loginFieldLayout;
    this.loginFindId = loginFindId;
    this.loginInputCancel = loginInputCancel;
    this.loginInputLayout = loginInputLayout;
    this.loginIntroduce = loginIntroduce;
    this.loginLayout = loginLayout;
    this.loginNameInput = loginNameInput;
    this.loginStart = loginStart;
    this.marginEndGuideLine = marginEndGuideLine;
    this.marginStartGuideLine = marginStartGuideLine;
    this.naverLogin = naverLogin;
    this.termPrivacy = termPrivacy;
  }

  /**
   * Implemented by the subclass, which must also store the value in mViewModel for getViewModel to
   * return it.
   */
  public abstract void setViewModel(LoginStep1ViewModel viewModel);

  /**
   * Returns null until a view model has been set.
   */
  public LoginStep1ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Like setViewModel, the implementation is responsible for updating mConfig.
   */
  public abstract void setConfig(LoginViewConfiguration config);

  public LoginViewConfiguration getConfig() {
    return mConfig;
  }

}
