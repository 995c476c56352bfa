/*
 * Declares what an implementation must provide: a per-bubble Boolean check for a container type, a
 * Spannable built for a TextView from a nullable string and style options, a touch callback, and a
 * mutable flag.
 */
package com.belmevik.flexbot.utils

import android.text.Spannable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.belmevik.flexbot.container.Bubble

interface FlexHelper {

    fun isHighlightFlex(bubble: Bubble, containerType: String): Boolean

    fun getFlexSpannable(
        source: String?,
        textView: TextView,
        size: Int,
        colorInt: Int,
        typeface: Int,
        underline: Boolean,
        linethrough: Boolean
    ): Spannable

    fun onFlexTouch(view: View?, event: MotionEvent?): Boolean

    var onlyUseCustomSpannable: Boolean
}
