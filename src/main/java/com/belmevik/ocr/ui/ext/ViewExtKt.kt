/*
 * Visibility toggles: setInvisible keeps the view's layout space, and setVisible frees it by using
 * GONE.
 */
package com.belmevik.ocr.ui.ext

import android.view.View

fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
