/*
 * Declares the social login binding: the included other-account button binding and the social
 * login web view are final fields set once in the constructor, and the view model is a bindable
 * field. Subclasses implement setViewModel to store the view model, and getViewModel returns
 * whatever was last stored.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.ui.login.social.SocialLoginViewModel;

public abstract class FragmentSocialLoginBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LoginUseOtherAccountButtonBinding loginUseOtherAccount;
    @NonNull
    public final WebView socialLoginWebview;
    // variables
    @Bindable
    protected SocialLoginViewModel mViewModel;

    /**
     * localFieldCount goes straight to the base class, leaving the subclass to choose how many
     * observable slots it needs.
     */
    protected FragmentSocialLoginBinding(Object bindingComponent, View root, int localFieldCount
        , LoginUseOtherAccountButtonBinding loginUseOtherAccount
        , WebView socialLoginWebview
    ) {
        super(bindingComponent, root, localFieldCount);
        this.loginUseOtherAccount = loginUseOtherAccount;
        this.socialLoginWebview = socialLoginWebview;
    }

    public abstract void setViewModel(@Nullable SocialLoginViewModel ViewModel);

    public SocialLoginViewModel getViewModel() {
      return mViewModel;
    }

}
