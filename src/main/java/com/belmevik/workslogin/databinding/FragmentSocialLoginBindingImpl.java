/*
 * Binds the social login layout: the root at slot 0 includes the other-account button layout (slot
 * 1), and the web view located by id sits in slot 2. The one bound behavior is a click listener on
 * the included button's root. It is set up when everything is invalidated and calls
 * useOtherAccount on whichever view model is current when the click happens. Setters and
 * invalidateAll record dirty flags; executeBindings reads and clears them under the instance lock
 * and then runs the included layout's bindings.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belmevik.workslogin.BR;
import com.belmevik.workslogin.R;
import com.belmevik.workslogin.generated.callback.OnClickListener;
import com.belmevik.workslogin.ui.login.social.SocialLoginViewModel;

public class FragmentSocialLoginBindingImpl extends FragmentSocialLoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0 holds the included login_use_other_account_button layout,
        // whose binding is slot 1, and social_login_webview is slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"login_use_other_account_button"}, new int[]{1}, new int[]{R.layout.login_use_other_account_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.social_login_webview, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback10;

    public FragmentSocialLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSocialLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, which is local field id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (LoginUseOtherAccountButtonBinding) bindings[1]
            , (WebView) bindings[2]
            );
        // Rebind requests from the included button binding are sent through this binding.
        setContainedBinding(this.loginUseOtherAccount);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        // Comes after mCallback10 is built, so the first pass under flag 0x4 attaches a real
        // listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only the view model id; other ids return false and leave the state unchanged.
        if (com.belmevik.workslogin.BR.VIEW_MODEL == variableId) {
            setViewModel((com.belmevik.workslogin.ui.login.social.SocialLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included button binding is given the same lifecycle owner.
        this.loginUseOtherAccount.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(@Nullable SocialLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is not checked in executeBindings; the click listener looks up mViewModel at
            // click time, so a replaced view model is used on the next click with no view update.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included button keeps this binding pending, because it is executed
        // from here.
        if (loginUseOtherAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the flags to exactly 0x4, the one bit executeBindings acts on.
            dirtyFlags = 0x4L;
        }
        loginUseOtherAccount.invalidateAll();
        requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        SocialLoginViewModel viewModel = mViewModel;
        // The source id is not examined because only listener 1 exists; if no view model is set,
        // the click is ignored.
        if (viewModel != null) {
            viewModel.useOtherAccount();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginUseOtherAccount((LoginUseOtherAccountButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginUseOtherAccount(LoginUseOtherAccountButtonBinding LoginUseOtherAccount, int fieldId) {
        // A change is recorded in 0x1 only for BR.ALL; other field ids return false.
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags inside the lock means updates arriving mid-pass set
            // new flags and cause another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Attaches the listener only when everything is invalidated, that is, from the constructor
        // or invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loginUseOtherAccount.getRoot().setOnClickListener(mCallback10);
        }
        // Executes the included button's pending bindings after this layout's own.
        executeBindingsOn(loginUseOtherAccount);
    }
    // dirty flag
    private  long dirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): loginUseOtherAccount
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
