/*
 * Abstract data-binding base for the login-info screen. It keeps final references to the views of
 * a scrolling page: an app bar with a back button, a login-info section, a two-step verification
 * section, a linkage section and a logout row. It also holds a nested binding for the
 * network-failure panel. A generated subclass provides every view through the constructor and
 * implements setViewModel. Callers read the views directly and the model through getViewModel.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.ui.info.LoginInfoViewModel;
import com.belmevik.workslogin.ui.info.item.ItemCategory;
import com.belmevik.workslogin.ui.info.item.ItemDescription;
import com.belmevik.workslogin.ui.info.item.ItemLink;
import com.belmevik.workslogin.ui.info.item.ItemToggle;

public abstract class FragmentLoginInfoBinding extends ViewDataBinding {
  /**
   * Every view field from here to settingsPersonalLoginLogout is final and set once in the
   * constructor, so each one refers to the same object for the whole life of the binding.
   */
  public final ItemDescription login2setpVerifyDescription;

  public final ItemDescription login2stepVerifyError;

  public final ItemLink login2stepVerifyLabel;

  /**
   * login2stepVerifyLayout, loginInfoLayout, loginLinkageLayout, loginInfoAppbar and
   * settingsPersonalLoginLogout are plain ConstraintLayout references. The rows alongside them use
   * the custom ItemCategory, ItemLink, ItemDescription and ItemToggle types.
   */
  public final ConstraintLayout login2stepVerifyLayout;

  public final ItemLink login2stepVerifyMethod;

  public final ItemCategory login2stepVerifyTitle;

  /**
   * ItemToggle is used for this field as well as for loginLinkPhone and the other link toggle
   * below.
   */
  public final ItemToggle login2stepVerifyToggle;

  public final ConstraintLayout loginInfoAppbar;

  public final AppCompatImageView loginInfoBack;

  public final ItemDescription loginInfoDescription;

  public final ItemLink loginInfoId;

  public final ConstraintLayout loginInfoLayout;

  public final ItemLink loginInfoPw;

  /**
   * The page content is reached through loginInfoScrollView. Scroll position is read or changed
   * through this field.
   */
  public final ScrollView loginInfoScrollView;

  public final ItemCategory loginInfoTitle;

  public final ItemToggle loginLinkNaver;

  public final ItemToggle loginLinkPhone;

  public final ItemDescription loginLinkageDescription;

  public final ConstraintLayout loginLinkageLayout;

  public final ItemCategory loginLinkageTitle;

  /**
   * This is a nested view binding, not a view. Its five children are reached through its own
   * fields, for example networkFailLayout.networkFailMessageRetryButton, and its root through
   * getRoot().
   */
  public final CommonNetworkFailLayoutBinding networkFailLayout;

  public final ConstraintLayout settingsPersonalLoginLogout;

  /**
   * Protected so the subclass can assign it in setViewModel. Nothing in this class writes it, so
   * it is null until the subclass does.
   */
  protected LoginInfoViewModel mViewModel;

  /**
   * Arguments have to arrive in exactly this order. Several share a type (four ItemDescription,
   * four ItemLink, five ConstraintLayout), so swapping two would still compile but would bind the
   * wrong view.
   */
  protected FragmentLoginInfoBinding(final Object bindingComponent,
      final View root, final int localFieldCount,
      final ItemDescription login2setpVerifyDescription,
      final ItemDescription login2stepVerifyError,
      final ItemLink login2stepVerifyLabel,
      final ConstraintLayout login2stepVerifyLayout,
      final ItemLink login2stepVerifyMethod,
      final ItemCategory login2stepVerifyTitle,
      final ItemToggle login2stepVerifyToggle,
      final ConstraintLayout loginInfoAppbar,
      final AppCompatImageView loginInfoBack,
      final ItemDescription loginInfoDescription, final ItemLink loginInfoId,
      final ConstraintLayout loginInfoLayout, final ItemLink loginInfoPw,
      final ScrollView loginInfoScrollView, final ItemCategory loginInfoTitle,
      final ItemToggle loginLinkNaver, final ItemToggle loginLinkPhone,
      final ItemDescription loginLinkageDescription,
      final ConstraintLayout loginLinkageLayout,
      final ItemCategory loginLinkageTitle,
      final CommonNetworkFailLayoutBinding networkFailLayout,
      final ConstraintLayout settingsPersonalLoginLogout) {
    // localFieldCount is passed on to ViewDataBinding, telling it how many observable fields the
    // subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.login2setpVerifyDescription = login2setpVerifyDescription;
    this.login2stepVerifyError = login2stepVerifyError;
    this.login2stepVerifyLabel = login2stepVerifyLabel;
    this.login2stepVerifyLayout = login2stepVerifyLayout;
    this.login2stepVerifyMethod = login2stepVerifyMethod;
    this.login2stepVerifyTitle = login2stepVerifyTitle;
    this.login2stepVerifyToggle = login2stepVerifyToggle;
    this.loginInfoAppbar = loginInfoAppbar;
    this.loginInfoBack = loginInfoBack;
    this.loginInfoDescription = loginInfoDescription;
    this.loginInfoId = loginInfoId;
    this.loginInfoLayout = loginInfoLayout;
    this.loginInfoPw = loginInfoPw;
    this.loginInfoScrollView = loginInfoScrollView;
    this.loginInfoTitle = loginInfoTitle;
    this.loginLinkNaver = loginLinkNaver;
    this.loginLinkPhone = loginLinkPhone;
    this.loginLinkageDescription = loginLinkageDescription;
    this.loginLinkageLayout = loginLinkageLayout;
    this.loginLinkageTitle = loginLinkageTitle;
    this.networkFailLayout = networkFailLayout;
    this.settingsPersonalLoginLogout = settingsPersonalLoginLogout;
  }

  /**
   * Implemented by the generated subclass, and callers pass the model here instead of writing
   * mViewModel themselves.
   */
  public abstract void setViewModel(final LoginInfoViewModel viewModel);

  public LoginInfoViewModel getViewModel() {
    return mViewModel;
  }
}
