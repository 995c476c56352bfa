/*
 * Sets the text to the auto-scan color when enabled, and to the default text color otherwise.
 */
package com.belmevik.ocr.ui.ext

import android.widget.TextView
import com.belmevik.workscolorresource.R

fun TextView.setAutoScanTextColor(isAutoScan: Boolean) {
    setTextColor(
        resources.getColor(
            if (isAutoScan) R.color.auto_scan_text else R.color.text_default,
            null
        )
    )
}
