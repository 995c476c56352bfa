/*
 * Connects the SSO waiting layout to a LoginSsoWaitingViewModel. The constructor maps the view
 * tree into an eight-slot array, wires two click callbacks and marks everything dirty. Bits in
 * mDirtyFlags record what changed: 0x1 for the included button binding, 0x2 for the view model and
 * 0x4 for a full refresh. executeBindings snapshots and clears those bits, sets the content text
 * from the model's message and, on a full refresh only, attaches the click listeners. Clicks come
 * back through handleClick, which forwards to the model when one is set. The included
 * other-account binding is invalidated, rebound and given the lifecycle owner along with this one.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belmevik.workslogin.BR;
import com.belmevik.workslogin.R;
import com.belmevik.workslogin.generated.callback.OnClickListener;
import com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentSsoWaitingBindingImpl extends FragmentSsoWaitingBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes the other-account button layout, and that binding lands in
        // slot 3 of the mapped array. The count 8 is the total number of slots and must match the
        // value passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"login_use_other_account_button"},
            new int[] {3},
            new int[] {R.layout.login_use_other_account_button});
        // Views that have ids but no expressions take slots 4 to 7. Slots 1 and 2 are not listed
        // here: they are the content text and the open button, whose tags the constructor resets
        // to null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sso_waiting_progressbar, 4);
        sViewsWithIds.put(R.id.sso_waiting_title, 5);
        sViewsWithIds.put(R.id.margin_start_guide_line, 6);
        sViewsWithIds.put(R.id.margin_end_guide_line, 7);
    }
    /**
     * Starts with all bits set, but the constructor's call to invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    // click listeners: id 1 opens the login page, id 2 switches to another account
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;

    public FragmentSsoWaitingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps the view tree once, and the array indexes match the slot numbers used in the static
        // tables above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSsoWaitingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed local field, id 0, which is the included binding and is handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (LoginUseOtherAccountButtonBinding) bindings[3]
            , (Guideline) bindings[7]
            , (Guideline) bindings[6]
            , (TextView) bindings[1]
            , (Button) bindings[2]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[5]
            );
        // Links the included binding to this one as its container.
        setContainedBinding(this.loginUseOtherAccount);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ssoWaitingContent.setTag(null);
        this.ssoWaitingOpen.setTag(null);
        setRootTag(root);
        // The integer given to each listener is the sourceId that handleClick switches on.
        mCallback7 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 2);
        // Marks every binding dirty so that the first executeBindings sets both the text and the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 on its own already falls under both the
                // text mask 0x6 and the listener mask 0x4.
                mDirtyFlags = 0x4L;
        }
        loginUseOtherAccount.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so callers that wait for a settled
        // view wait for it too.
        if (loginUseOtherAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included binding follows the same lifecycle.
        loginUseOtherAccount.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOtherAccountBinding((LoginUseOtherAccountButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOtherAccountBinding(LoginUseOtherAccountButtonBinding OtherAccountBinding, int fieldId) {
        // Only a whole-object change, BR.ALL, sets bit 0x1; any other field id returns false. No
        // branch in executeBindings tests 0x1 by itself, so this bit only causes a rebind pass,
        // which still runs the included binding.
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model variable is accepted. Any other id returns false, so the caller can
        // tell the value was not applied.
        if (com.belmevik.workslogin.BR.VIEW_MODEL == variableId) {
            setViewModel((com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(LoginSsoWaitingViewModel ViewModel) {
        // A null model is accepted; the next bind then passes a null message to the text adapter.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that the view model changed, then schedules a bind
        // instead of running it immediately.
        notifyPropertyChanged(BR.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives during the bind
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingViewModel viewModel = mViewModel;
        java.lang.String viewModelMessage = null;

        // The mask 0x6 matches a model change (0x2) or a full refresh (0x4). For example, after
        // setViewModel alone the flags are 0x2, so the message is read and set but the listeners
        // are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
        }
        // Listeners are attached only on a full refresh. They read mViewModel when clicked, so
        // replacing the model does not need new listeners.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loginUseOtherAccount.getRoot().setOnClickListener(mCallback8);
            this.ssoWaitingOpen.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.ssoWaitingContent, viewModelMessage);
        }
        // Runs the included binding's pending bind as part of this same pass.
        ViewDataBinding.executeBindingsOn(loginUseOtherAccount);
    }

    @Override
    public final void handleClick(int sourceId , View callbackArg_0) {
        // Both cases read the model at click time and do nothing while it is null.
        switch(sourceId) {
            case 1: {
                boolean viewModelJavaLangObjectNull = false;
                com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingViewModel viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openLoginPage();
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                com.belmevik.workslogin.ui.login.sso.LoginSsoWaitingViewModel viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.useOtherAccount();
                }
                break;
            }
        }
    }
}
