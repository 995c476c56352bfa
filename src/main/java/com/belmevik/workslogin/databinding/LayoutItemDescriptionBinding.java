/*
 * Binds a list-item layout made of a ConstraintLayout root and one required description text view.
 * inflate inflates without attaching, attaches by hand when requested, then delegates to bind.
 * bind either returns a binding holding both views or throws a NullPointerException that names the
 * missing id.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.workslogin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutItemDescriptionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView descriptionText;

    private LayoutItemDescriptionBinding(ConstraintLayout rootView,
            TextView descriptionText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutItemDescriptionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is still passed so the layout parameters come from it, while attaching waits
        // for the explicit addView below.
        View root = inflater.inflate(R.layout.layout_item_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemDescriptionBinding bind(View rootView) {
        int id;
        missingId: {
            // The only required child; if it is null the labelled block is left and the exception
            // path below runs.
            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, because it is cast here without a check.
            return new LayoutItemDescriptionBinding((ConstraintLayout) rootView, descriptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
