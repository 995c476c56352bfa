/*
 * Wraps a list-item layout whose root is a ConstraintLayout and that has one required text view
 * for the category text. inflate creates the view detached, adds it to the parent only when asked
 * and passes it to bind. bind looks the text view up by id and fails at once if it is absent.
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

public final class LayoutItemCatoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView categoryText;

    private LayoutItemCatoryBinding(ConstraintLayout rootView,
            TextView categoryText) {
        this.rootView = rootView;
        this.categoryText = categoryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutItemCatoryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent set to true needs a non-null parent, and addView runs before bind.
        View root = inflater.inflate(R.layout.layout_item_catory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemCatoryBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.category_text;
            TextView categoryText = ViewBindings.findChildViewById(rootView, id);
            if (categoryText == null) {
                break missingId;
            }

            // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout.
            return new LayoutItemCatoryBinding((ConstraintLayout) rootView, categoryText);
        }
        // Reached only when the lookup returned null; the id is resolved to its resource name for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
