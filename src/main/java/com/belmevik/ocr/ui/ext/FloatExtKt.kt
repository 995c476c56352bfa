/*
 * Converts a dp value to pixels with the context's display metrics, and returns 0 when the context
 * is null.
 */
package com.belmevik.ocr.ui.ext

import android.content.Context
import android.util.TypedValue

fun Float.dpToPx(context: Context?): Float {
    return context?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            it.resources.displayMetrics
        )
    } ?: 0F
}
