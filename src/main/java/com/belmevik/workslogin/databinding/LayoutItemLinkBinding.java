/*
 * Binds a link-style list item: a main icon and text, plus a nested state layout with a state icon
 * and text. bind resolves the five children in a fixed order and stops at the first one missing,
 * so the exception names only that id even if later ones are also absent. inflate is a thin
 * wrapper that inflates detached, attaches if asked and then binds.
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

public final class LayoutItemLinkBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView linkMainText;

    /**
     * A ConstraintLayout of its own, separate from the root returned by getRoot.
     */
    public final ConstraintLayout linkStateLayout;

    public final AppCompatImageView mainIcon;

    public final AppCompatImageView stateIcon;

    public final TextView stateText;

    private LayoutItemLinkBinding(ConstraintLayout rootView, TextView linkMainText,
            ConstraintLayout linkStateLayout, AppCompatImageView mainIcon,
            AppCompatImageView stateIcon, TextView stateText) {
        this.rootView = rootView;
        this.linkMainText = linkMainText;
        this.linkStateLayout = linkStateLayout;
        this.mainIcon = mainIcon;
        this.stateIcon = stateIcon;
        this.stateText = stateText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutItemLinkBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // A null parent with attachToParent set to true fails at addView, before any lookup runs.
        View root = inflater.inflate(R.layout.layout_item_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemLinkBinding bind(View rootView) {
        int id;
        // For example, if main_icon is missing, the first two lookups succeed and the third breaks
        // out with id set to R.id.main_icon. The message then names that id, and state_icon and
        // state_text are never checked.
        missingId: {
            id = R.id.link_main_text;
            TextView linkMainText = ViewBindings.findChildViewById(rootView, id);
            if (linkMainText == null) {
                break missingId;
            }

            id = R.id.link_state_layout;
            ConstraintLayout linkStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (linkStateLayout == null) {
                break missingId;
            }

            id = R.id.main_icon;
            AppCompatImageView mainIcon = ViewBindings.findChildViewById(rootView, id);
            if (mainIcon == null) {
                break missingId;
            }

            id = R.id.state_icon;
            AppCompatImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
            if (stateIcon == null) {
                break missingId;
            }

            id = R.id.state_text;
            TextView stateText = ViewBindings.findChildViewById(rootView, id);
            if (stateText == null) {
                break missingId;
            }

            // The unchecked cast requires the root view to be a ConstraintLayout.
            return new LayoutItemLinkBinding((ConstraintLayout) rootView, linkMainText,
                    linkStateLayout, mainIcon, stateIcon, stateText);
        }
        // The id holds whichever lookup failed last, which is always the first missing one in the
        // order above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
