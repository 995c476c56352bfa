/*
 * Generated binding for the fragment_join layout. The public constructor uses
 * ViewDataBinding.mapBindings to find the root and the WebView, passes the WebView to the base
 * class and registers the root with setRootTag. A single dirty-flag long, guarded by
 * synchronized(this), tracks pending work. invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reports it. The only settable variable is viewModel, which is stored but is
 * not read by executeBindings.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.AppResources;
import com.belmevik.workslogin.ui.join.JoinViewModel;

public class FragmentJoinBindingImpl extends FragmentJoinBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. join_webview takes slot 1, and slot 0 is
     * always the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(AppResources.IdResources.join_webview, 1);
    }
    private final ConstraintLayout mboundView0;

    public FragmentJoinBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 2 covers the root in slot 0 and the WebView in slot 1. sIncludes is
        // null because this layout includes no other layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentJoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as localFieldCount since no observable fields are tracked, which is also why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (WebView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the "layout/fragment_join_0" tag that DataBinderMapperImpl checked. setRootTag
        // then ties the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 marks a full rebind as pending. It replaces the all-ones starting value, so
            // hasPendingBindings is true from construction until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock as the writers means a flag change made on another
            // thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.VIEW_MODEL (2) is accepted, and any other id returns false. An object that is
        // not a JoinViewModel causes a ClassCastException at the cast.
        if (com.belmevik.workslogin.BR.VIEW_MODEL == variableId) {
            setViewModel((com.belmevik.workslogin.ui.join.JoinViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setViewModel(JoinViewModel ViewModel) {
        // Only stores the reference. It changes no dirty flag and does not call requestRebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work this binding does is reset the flag to 0, since the layout has no
            // expressions to evaluate.
            mDirtyFlags = 0x0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
