/*
 * Declares the step-2 login binding: the included other-account button binding and the web view
 * are final fields set once by the constructor, and the view model is a bindable field. Subclasses
 * supply setViewModel to fill that field, and getViewModel returns it as stored.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.ui.login.step2.LoginStep2ViewModel;

public abstract class FragmentLoginStep2Binding extends ViewDataBinding {

    // views
    @NonNull
    public final LoginUseOtherAccountButtonBinding loginUseOtherAccount;
    @NonNull
    public final WebView loginWebview;
    // variables
    @Bindable
    protected LoginStep2ViewModel mViewModel;

    /**
     * localFieldCount is passed straight to the base class, so each subclass decides how many
     * observable slots it tracks.
     */
    protected FragmentLoginStep2Binding(Object bindingComponent, View root, int localFieldCount
        , LoginUseOtherAccountButtonBinding loginUseOtherAccount
        , WebView loginWebview
    ) {
        super(bindingComponent, root, localFieldCount);
        this.loginUseOtherAccount = loginUseOtherAccount;
        this.loginWebview = loginWebview;
    }

    public abstract void setViewModel(@Nullable LoginStep2ViewModel ViewModel);

    public LoginStep2ViewModel getViewModel() {
      return mViewModel;
    }

}
