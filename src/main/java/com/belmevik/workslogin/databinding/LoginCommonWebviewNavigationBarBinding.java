/*
 * Binds a navigation bar for a web view: a divider and five image buttons for back, close,
 * forward, outlink and refresh. Only bind is offered, so the caller must already hold the inflated
 * view. bind resolves the six children in the order they are declared and throws a
 * NullPointerException naming the first missing id.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.workslogin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginCommonWebviewNavigationBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so any widget type with this id satisfies the lookup.
     */
    public final View divider;

    public final AppCompatImageButton webviewBack;

    public final AppCompatImageButton webviewClose;

    public final AppCompatImageButton webviewForward;

    public final AppCompatImageButton webviewOutlink;

    public final AppCompatImageButton webviewRefresh;

    private LoginCommonWebviewNavigationBarBinding(ConstraintLayout rootView,
            View divider, AppCompatImageButton webviewBack,
            AppCompatImageButton webviewClose, AppCompatImageButton webviewForward,
            AppCompatImageButton webviewOutlink,
            AppCompatImageButton webviewRefresh) {
        this.rootView = rootView;
        this.divider = divider;
        this.webviewBack = webviewBack;
        this.webviewClose = webviewClose;
        this.webviewForward = webviewForward;
        this.webviewOutlink = webviewOutlink;
        this.webviewRefresh = webviewRefresh;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Unlike the item bindings there is no inflate method here; callers pass a root that already
     * exists.
     */
    public static LoginCommonWebviewNavigationBarBinding bind(View rootView) {
        int id;
        // For example, if webview_forward is missing, the divider, back and close lookups succeed
        // and the fourth breaks out with id set to R.id.webview_forward. The outlink and refresh
        // lookups never run.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.webview_back;
            AppCompatImageButton webviewBack = ViewBindings.findChildViewById(rootView, id);
            if (webviewBack == null) {
                break missingId;
            }

            id = R.id.webview_close;
            AppCompatImageButton webviewClose = ViewBindings.findChildViewById(rootView, id);
            if (webviewClose == null) {
                break missingId;
            }

            id = R.id.webview_forward;
            AppCompatImageButton webviewForward = ViewBindings.findChildViewById(rootView, id);
            if (webviewForward == null) {
                break missingId;
            }

            id = R.id.webview_outlink;
            AppCompatImageButton webviewOutlink = ViewBindings.findChildViewById(rootView, id);
            if (webviewOutlink == null) {
                break missingId;
            }

            id = R.id.webview_refresh;
            AppCompatImageButton webviewRefresh = ViewBindings.findChildViewById(rootView, id);
            if (webviewRefresh == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check, so any other root type throws
            // here.
            return new LoginCommonWebviewNavigationBarBinding((ConstraintLayout) rootView, divider,
                    webviewBack, webviewClose, webviewForward, webviewOutlink, webviewRefresh);
        }
        // Turns the failing id into its resource name so the exception shows which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
