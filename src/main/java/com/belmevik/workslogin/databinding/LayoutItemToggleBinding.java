/*
 * Binds a toggle row made of an inner ConstraintLayout, an image view with the id toggle_switch
 * and a title text, all of them required. inflate inflates detached, optionally attaches and then
 * calls bind. bind checks the three ids in order and throws a NullPointerException naming the
 * first one that is not found.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.workslogin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutItemToggleBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout toggleLayout;

    public final AppCompatImageView toggleSwitch;

    public final TextView toggleTitle;

    private LayoutItemToggleBinding(ConstraintLayout rootView,
            ConstraintLayout toggleLayout, AppCompatImageView toggleSwitch,
            TextView toggleTitle) {
        this.rootView = rootView;
        this.toggleLayout = toggleLayout;
        this.toggleSwitch = toggleSwitch;
        this.toggleTitle = toggleTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutItemToggleBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Because attaching is done by hand, the returned binding's root is always the inflated
        // row and never the parent.
        View root = inflater.inflate(R.layout.layout_item_toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemToggleBinding bind(View rootView) {
        int id;
        // For example, if only toggle_title is missing, the first two lookups pass and the third
        // breaks out with id set to R.id.toggle_title, which the message then names.
        missingId: {
            id = R.id.toggle_layout;
            ConstraintLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
            if (toggleLayout == null) {
                break missingId;
            }

            id = R.id.toggle_switch;
            AppCompatImageView toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = R.id.toggle_title;
            TextView toggleTitle = ViewBindings.findChildViewById(rootView, id);
            if (toggleTitle == null) {
                break missingId;
            }

            // Both the root and toggleLayout are ConstraintLayouts, and the root is cast unchecked
            // here.
            return new LayoutItemToggleBinding((ConstraintLayout) rootView, toggleLayout, toggleSwitch, toggleTitle);
        }
        // Runs only after a break from the block above, which gives id its value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
