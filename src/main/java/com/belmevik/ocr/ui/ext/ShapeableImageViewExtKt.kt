/*
 * Paints the background with the auto-scan color when enabled, and transparent otherwise. getColor
 * is given no theme.
 */
package com.belmevik.ocr.ui.ext

import com.google.android.material.imageview.ShapeableImageView
import com.belmevik.workscolorresource.R

fun ShapeableImageView.setAutoScanBackground(isAutoScan: Boolean) {
    setBackgroundColor(
        resources.getColor(
            if (isAutoScan) R.color.auto_scan_background else android.R.color.transparent,
            null
        )
    )
}
