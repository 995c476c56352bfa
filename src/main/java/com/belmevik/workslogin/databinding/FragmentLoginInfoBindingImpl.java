/*
 * Binds the login-info screen's views to a LoginInfoViewModel and routes their clicks to it. The
 * constructor maps the inflated layout into a 24-slot array and hands the slots to the superclass
 * fields. It then creates six numbered click callbacks and schedules a full bind. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings later reads and
 * clears those bits under the lock and attaches listeners. Six views use callbacks that look up
 * mViewModel at click time through handleClick, while three toggle and link views get listener
 * objects tied to one view model, which must be re-set whenever the view model changes.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;

import com.belmevik.workslogin.BR;

public class FragmentLoginInfoBindingImpl extends FragmentLoginInfoBinding implements com.belmevik.workslogin.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expressions to fixed slots 10 to 23 of the bindings
     * array; slots 0 to 9 hold the views that do carry bindings, so the array built from this map
     * needs 24 entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 10 is not used as a plain view; the constructor wraps it in its own
        // CommonNetworkFailLayoutBinding.
        sViewsWithIds.put(com.belmevik.workslogin.R.id.network_fail_layout, 10);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_header, 11);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_info_scroll_view, 12);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_info_layout, 13);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_info_title, 14);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_info_description, 15);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_method_layout, 16);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_method_title, 17);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login_method_description, 18);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login2step_verify_layout, 19);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login2step_verify_title, 20);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login2step_description, 21);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.login2step_notice, 22);
        sViewsWithIds.put(com.belmevik.workslogin.R.id.title_bar, 23);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The root layout is slot 0 and this button is slot 9; the button's clicks go to callback 6,
     * which calls logout.
     */
    private final android.widget.Button mboundView9;
    // listeners
    private com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl2 phoneListener;
    /**
     * Each of these three listeners is created the first time executeBindings runs with a non-null
     * view model and is reused afterwards; setValue only repoints it at the current view model.
     */
    private com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl naverListener;
    private com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl1 toggleListener;

    // Callback
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each callback carries the number that handleClick switches on, so one method serves all six
     * views.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public FragmentLoginInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 24 passed here is the bindings array size and must stay one more than the highest
        // slot used in sViewsWithIds or the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentLoginInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed by position, so this order must match the superclass constructor's
        // parameters exactly. The 0 is the count of observed local fields, which fits
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.belmevik.workslogin.ui.info.item.ItemDescription) bindings[21]
            , (com.belmevik.workslogin.ui.info.item.ItemDescription) bindings[22]
            , (com.belmevik.workslogin.ui.info.item.ItemLink) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.belmevik.workslogin.ui.info.item.ItemLink) bindings[8]
            , (com.belmevik.workslogin.ui.info.item.ItemCategory) bindings[20]
            , (com.belmevik.workslogin.ui.info.item.ItemToggle) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.belmevik.workslogin.ui.info.item.ItemDescription) bindings[15]
            , (com.belmevik.workslogin.ui.info.item.ItemLink) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.belmevik.workslogin.ui.info.item.ItemLink) bindings[3]
            , (android.widget.ScrollView) bindings[12]
            , (com.belmevik.workslogin.ui.info.item.ItemCategory) bindings[14]
            , (com.belmevik.workslogin.ui.info.item.ItemToggle) bindings[5]
            , (com.belmevik.workslogin.ui.info.item.ItemToggle) bindings[4]
            , (com.belmevik.workslogin.ui.info.item.ItemDescription) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.belmevik.workslogin.ui.info.item.ItemCategory) bindings[17]
            , (bindings[10] != null) ? com.belmevik.workslogin.databinding.CommonNetworkFailLayoutBinding.bind((android.view.View) bindings[10]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            );
        // Clears the tags that were used to find these views while the layout was mapped.
        this.login2stepVerifyLabel.setTag(null);
        this.login2stepVerifyMethod.setTag(null);
        this.login2stepVerifyToggle.setTag(null);
        this.loginInfoBack.setTag(null);
        this.loginInfoId.setTag(null);
        this.loginInfoPw.setTag(null);
        this.loginLinkNaver.setTag(null);
        this.loginLinkPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.belmevik.workslogin.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.belmevik.workslogin.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.belmevik.workslogin.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.belmevik.workslogin.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.belmevik.workslogin.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.belmevik.workslogin.generated.callback.OnClickListener(this, 1);
        // Runs last so that every field and callback above is assigned before the first bind is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in; 0x2 also falls inside the 0x3 mask used in
                // executeBindings, so a full rebind re-sets the view-model listeners as well.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked; the nested network-fail binding is not
            // consulted.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model variable is recognised; any other id returns false so the caller
        // knows nothing was set.
        if (com.belmevik.workslogin.BR.VIEW_MODEL == variableId) {
            setViewModel((com.belmevik.workslogin.ui.info.LoginInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.belmevik.workslogin.ui.info.LoginInfoViewModel ViewModel) {
        // The field is written before the lock is taken. Flag 0x1 makes the next executeBindings
        // re-set only the three listeners tied to the view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a setViewModel call made
            // during binding sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
        com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl1 viewModelOnTwoStepVerifyToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass = null;
        com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl2 viewModelOnPhoneLoginToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass = null;
        com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl viewModelOnNaverLoginToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass = null;

        // Example: after setViewModel only, flags are 0x1, so this block and the last one run but
        // the 0x2 block is skipped; after invalidateAll, flags are 0x2, so all three blocks run.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the three locals stay null, and the last block then
                // removes the toggle and link listeners from their views.
                if (viewModel != null) {
                    // read viewModel::onNaverLoginToggle
                    viewModelOnNaverLoginToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass = (((naverListener == null) ? (naverListener = new com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl()) : naverListener).setValue(viewModel));
                    // read viewModel::onTwoStepVerifyToggle
                    viewModelOnTwoStepVerifyToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass = (((toggleListener == null) ? (toggleListener = new com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl1()) : toggleListener).setValue(viewModel));
                    // read viewModel::onPhoneLoginToggle
                    viewModelOnPhoneLoginToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass = (((phoneListener == null) ? (phoneListener = new com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl.OnClickListenerImpl2()) : phoneListener).setValue(viewModel));
                }
        }
        // These callbacks read mViewModel when clicked, so they do not depend on which view model
        // is set and are only attached on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            this.login2stepVerifyLabel.setOnClickListener(mCallback4);
            this.login2stepVerifyMethod.setOnClickListener(mCallback5);
            this.loginInfoBack.setOnClickListener(mCallback1);
            this.loginInfoId.setOnClickListener(mCallback2);
            this.loginInfoPw.setOnClickListener(mCallback3);
            this.mboundView9.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.login2stepVerifyToggle.setOnClickListener(viewModelOnTwoStepVerifyToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass);
            this.loginLinkNaver.setOnClickListener(viewModelOnNaverLoginToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass);
            this.loginLinkPhone.setOnClickListener(viewModelOnPhoneLoginToggleAndroidxDatabindingViewDataBindingCastNonNullAsClass);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
            // viewModel
            com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // A click that arrives before any view model is set does nothing.
            if (viewModelJavaLangObjectNull) {

                viewModel.closeView();
            }
            break;
            }
            case 2: {
            // viewModel
            com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.showShareAccounts();
            }
            break;
            }
            case 3: {
            // viewModel
            com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.openInAppBrowser();
            }
            break;
            }
            case 4: {
            // viewModel
            com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.fetchLoginInfo();
            }
            break;
            }
            case 5: {
            // viewModel
            com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.onTwoStepVerifyClick();
            }
            break;
            }
            case 6: {
            // viewModel
            com.belmevik.workslogin.ui.info.LoginInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.logout();
            }
            break;
            }
            default:
            break;
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.belmevik.workslogin.ui.info.LoginInfoViewModel value;
        public OnClickListenerImpl setValue(com.belmevik.workslogin.ui.info.LoginInfoViewModel value) {
            this.value = value;
            // Returns null for a null view model, so a view is given no listener rather than one
            // holding null; onClick relies on this because it does not check value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNaverLoginToggle(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.belmevik.workslogin.ui.info.LoginInfoViewModel value;
        public OnClickListenerImpl1 setValue(com.belmevik.workslogin.ui.info.LoginInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTwoStepVerifyToggle(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.belmevik.workslogin.ui.info.LoginInfoViewModel value;
        public OnClickListenerImpl2 setValue(com.belmevik.workslogin.ui.info.LoginInfoViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPhoneLoginToggle(arg0);
        }
    }
    // dirty flags: 0x1L = viewModel changed, 0x2L = full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
