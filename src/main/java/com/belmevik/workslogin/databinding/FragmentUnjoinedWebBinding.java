/*
 * Holds typed references to the toolbar and web view of a screen whose root is a ConstraintLayout.
 * inflate builds the layout detached, adds it to the parent only when asked and hands the root to
 * bind. bind looks up each required child by id and either returns the binding or throws, naming
 * the first id it could not find.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.workslogin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentUnjoinedWebBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Toolbar toolBar;

    public final WebView unjoinedWebview;

    private FragmentUnjoinedWebBinding(ConstraintLayout rootView, Toolbar toolBar,
            WebView unjoinedWebview) {
        this.rootView = rootView;
        this.toolBar = toolBar;
        this.unjoinedWebview = unjoinedWebview;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentUnjoinedWebBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView keeps the inflated view, not
        // the parent, as the root. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_unjoined_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentUnjoinedWebBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's id.
        // The code after the block turns that id into a resource name for the exception message.
        missingId: {
            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.unjoined_webview;
            WebView unjoinedWebview = ViewBindings.findChildViewById(rootView, id);
            if (unjoinedWebview == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new FragmentUnjoinedWebBinding((ConstraintLayout) rootView, toolBar,
                    unjoinedWebview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
