/*
 * Implements the other-account button binding. The constructor maps three slots (root, arrow and
 * text), clears the root's tag and marks itself dirty. executeBindings has no expressions to apply
 * and only resets the flag. With no variables or observed fields, all this binding does is report
 * and clear pending work when the containing SSO waiting binding rebinds it.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.R;

public class LoginUseOtherAccountButtonBindingImpl extends LoginUseOtherAccountButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The arrow and text have ids but no expressions, so they go by id into slots 1 and 2,
        // with slot 0 being the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow, 1);
        sViewsWithIds.put(R.id.text, 2);
    }
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public LoginUseOtherAccountButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 must be one more than the highest slot number used in the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoginUseOtherAccountButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The containing binding's invalidateAll also calls this, so a full refresh there
                // makes this binding report pending work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts any variable id and stores nothing.
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only; the click listener on this root is set by the containing
            // binding.
            mDirtyFlags = 0;
        }
    }
}
