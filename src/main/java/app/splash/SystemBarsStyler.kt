/*
 * Sets the light status bar and light navigation bar flags on a decor view's insets controller,
 * taking them from the theme's windowLightStatusBar and windowLightNavigationBar attributes.
 */
package app.splash

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS

object SystemBarsStyler {
    @JvmStatic
    fun applyBarAppearance(theme: Resources.Theme, decor: View) {
        applyBarAppearanceWithValue(theme, decor)
    }

    @JvmStatic
    fun applyBarAppearanceWithValue(theme: Resources.Theme, decor: View, tv: TypedValue = TypedValue()) {
        var appearance = 0
        if (theme.resolveAttribute(android.R.attr.windowLightStatusBar, tv, true) && tv.data != 0) {
            appearance = appearance or APPEARANCE_LIGHT_STATUS_BARS
        }

        if (theme.resolveAttribute(android.R.attr.windowLightNavigationBar, tv, true)
            && tv.data != 0
        ) {
            appearance = appearance or APPEARANCE_LIGHT_NAVIGATION_BARS
        }

        // The mask names both flags, so any flag absent from appearance is cleared; a light status
        // bar with a dark navigation bar ends with only APPEARANCE_LIGHT_STATUS_BARS set. The !!
        // throws if the decor has no insets controller.
        decor.windowInsetsController!!.setSystemBarsAppearance(
            appearance, APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    }
}
