/*
 * Fragment helpers for activity menus, the preview progress dialog and toolbars. Menu providers
 * are registered against the fragment's view lifecycle at STARTED, so they are shown only while
 * that view is started. The progress dialog is added and removed through the child fragment
 * manager under one shared tag, which is how dismiss finds it. The two toolbar setups differ
 * mainly in navigation: capture goes back through the back dispatcher, while preview finishes the
 * activity.
 */
package com.belmevik.ocr.ui.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.belmevik.ocr.ui.capture.CaptureMenuProvider
import com.belmevik.ocr.ui.preview.PreviewMenuProvider
import com.belmevik.ocr.ui.preview.PreviewProgressDialog
import com.belmevik.workscolorresource.R
import com.otaliastudios.cameraview.CameraView

fun Fragment.addCaptureMenu(cameraView: CameraView) {
    val menuProvider = CaptureMenuProvider().apply {
        setCameraView(cameraView)
    }

    // Does nothing when the fragment has no activity. viewLifecycleOwner throws if the view does
    // not exist yet, so call this after the view is created.
    activity?.addMenuProvider(
        menuProvider,
        viewLifecycleOwner,
        Lifecycle.State.STARTED
    )
}

fun Fragment.addPreviewMenu(onClickUse: () -> Unit) {
    activity?.let {
        it.addMenuProvider(
            PreviewMenuProvider(it, onClickUse),
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )
    }
}

fun Fragment.dismissProgressDialog() {
    val fragment = childFragmentManager.findFragmentByTag(PreviewProgressDialog.tag)
    fragment?.let {
        childFragmentManager.beginTransaction()
            .remove(it)
            .commit()
    }
}

fun Fragment.setupCaptureToolbar(toolbar: Toolbar) {
    with(toolbar) {
        title = ""
        // Here the icon is set before the AppCompatActivity check, so it shows even outside one,
        // but it is tinted only inside one.
        setNavigationIcon(com.belmevik.ocr.ui.R.drawable.ic_navigation)
        (activity as? AppCompatActivity)?.let { appCompatActivity ->
            appCompatActivity.setSupportActionBar(this)
            navigationIcon?.setTint(ContextCompat.getColor(appCompatActivity, R.color.toolbar_icon))
            setBackgroundColor(ContextCompat.getColor(appCompatActivity, R.color.toolbar_background))
            setNavigationOnClickListener {
                // Uses the back dispatcher, so registered back callbacks run before the default
                // back handling.
                appCompatActivity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}

fun Fragment.setupPreviewToolbar(toolbar: Toolbar) {
    with(toolbar) {
        title = ""
        (activity as? AppCompatActivity)?.let { appCompatActivity ->
            appCompatActivity.setSupportActionBar(this)
            // Unlike the capture toolbar, the icon is set only when the activity is an
            // AppCompatActivity.
            setNavigationIcon(com.belmevik.ocr.ui.R.drawable.ic_navigation)
            navigationIcon?.setTint(ContextCompat.getColor(appCompatActivity, R.color.toolbar_icon))
            setBackgroundColor(ContextCompat.getColor(appCompatActivity, R.color.toolbar_background))
            setNavigationOnClickListener {
                appCompatActivity.finish()
            }
            setTitleTextColor(ContextCompat.getColor(appCompatActivity, R.color.text_default))
        }
    }
}

fun Fragment.showProgressDialog() {
    // Each call adds a new dialog. After two calls, dismiss removes only the one that
    // findFragmentByTag returns.
    childFragmentManager.beginTransaction()
        .add(PreviewProgressDialog(), PreviewProgressDialog.tag)
        .commit()
}
