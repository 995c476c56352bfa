/*
 * Reads sizes in pixels from a context's display metrics and configuration, and converts dp to
 * pixels. The navigation bar helpers look up the platform's own android resources by name and give
 * 0 or false when no such id exists.
 */
package com.belmevik.core.ui.utils

import android.content.Context
import android.util.TypedValue

// screen size util

object ScreenUtils {
    /**
     * A null context gives 0 instead of failing.
     */
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** 현재 창(멀티윈도우 포함)의 너비. */
    fun getWindowWidth(context: Context): Int = context.resources.configuration.screenWidthDp.let {
        // screenWidthDp is scaled by the display density and truncated: 360 dp at density 3 gives
        // 1080 px.
        dpToPx(context, it.toFloat()).toInt()
    }

    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun getNavigationBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    fun hasNavigationBar(context: Context): Boolean {
        val resId = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return resId > 0 && context.resources.getBoolean(resId)
    }
}
