/*
 * Binds the step-2 login layout: the root at slot 0 includes the other-account button layout (slot
 * 1), and the web view is found by id (slot 2). The only thing bound is a click listener on the
 * included button's root. It is attached when everything is invalidated and forwards clicks to
 * useOtherAccount on whichever view model is set at click time. executeBindings takes the dirty
 * flags written by the setters under the instance lock, then runs the included layout's bindings.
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
import com.belmevik.workslogin.ui.login.step2.LoginStep2ViewModel;

public class FragmentLoginStep2BindingImpl extends FragmentLoginStep2Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root layout at 0 includes login_use_other_account_button, whose binding
        // goes to slot 1, and the web view with its id goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"login_use_other_account_button"}, new int[]{1}, new int[]{R.layout.login_use_other_account_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_webview, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback9;

    public FragmentLoginStep2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLoginStep2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, matching the single local field id 0 that onFieldChange handles.
        super(bindingComponent, root, 1
            , (LoginUseOtherAccountButtonBinding) bindings[1]
            , (WebView) bindings[2]
            );
        // Routes rebind requests from the included button binding through this binding.
        setContainedBinding(this.loginUseOtherAccount);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 1);
        // Called after mCallback9 exists, so the first pass under flag 0x4 attaches a non-null
        // listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model id is accepted; any other id returns false and changes nothing.
        if (com.belmevik.workslogin.BR.VIEW_MODEL == variableId) {
            setViewModel((com.belmevik.workslogin.ui.login.step2.LoginStep2ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included button binding shares this lifecycle owner.
        this.loginUseOtherAccount.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(@Nullable LoginStep2ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings never tests 0x2, because the click listener reads mViewModel when
            // clicked; a new view model takes effect on the next click without any view update.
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
        // Work pending in the included button also counts, since it is run from this binding's
        // executeBindings.
        if (loginUseOtherAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the only bit executeBindings acts on, and it is set here by assignment.
            dirtyFlags = 0x4L;
        }
        loginUseOtherAccount.invalidateAll();
        requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        LoginStep2ViewModel viewModel = mViewModel;
        // The source id is ignored because 1 is the only listener; with no view model the click is
        // dropped.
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
        // Only a BR.ALL change marks 0x1; any other field id returns false and requests nothing.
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
            // Taking and clearing the flags under the lock lets changes that arrive during this
            // pass trigger another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // The listener is attached only under invalidate-all, which happens in the constructor and
        // in invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loginUseOtherAccount.getRoot().setOnClickListener(mCallback9);
        }
        // Runs the included button's own pending bindings after this layout's.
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
