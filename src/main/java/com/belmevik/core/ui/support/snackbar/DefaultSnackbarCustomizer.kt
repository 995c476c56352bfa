/*
 * Restyles a newly built snackbar. It centers the snackbar horizontally when its layout params are
 * FrameLayout ones, applies the app's background, text and action colors, and sets the message to
 * 14sp with up to five lines. It returns at once for an adapter with no snackbar view.
 */
package com.belmevik.core.ui.support.snackbar

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.belmevik.workscolorresource.R
import androidx.core.content.ContextCompat

internal object DefaultSnackbarCustomizer : SnackbarCustomizer {
    override fun customize(target: SnackbarAdapter) {
        val snackbarView = target.getView() ?: return

        // Center horizontally.
        (snackbarView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            // OR keeps any gravity bits already set and adds only horizontal centering.
            gravity = gravity or Gravity.CENTER_HORIZONTAL
        }

        // Custom bgColor
        snackbarView.setBackgroundColor(ContextCompat.getColor(snackbarView.context, R.color.snackbar_background))
        snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.run {
            setTextColor(ContextCompat.getColor(snackbarView.context, R.color.snackbar_text))
            textSize = 14f
            maxLines = 5
        }
        target.setActionTextColor(ContextCompat.getColor(snackbarView.context, R.color.snackbar_action_text))
    }
}
