/*
 * Declares how login screens show toasts, from either a literal string or a string resource, with
 * a Toast duration.
 */
package com.belmevik.workslogin.support.toast

import android.content.Context
import androidx.annotation.StringRes

interface LoginToast {
    fun showMessage(
        activity: Context,
        message: String,
        duration: Int
    )

    fun showResourceMessage(
        activity: Context,
        @StringRes resourceId: Int,
        duration: Int
    )
}
