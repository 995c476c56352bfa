/*
 * Implements LoginToast by sending each message to the short or long AppToast builder, chosen by
 * the given Toast duration constant, and showing the result.
 */
package com.belmevik.workslogin.support.toast

import android.content.Context
import android.widget.Toast
import com.belmevik.core.ui.support.toast.AppToast

class DefaultLoginToast : LoginToast {
    override fun showMessage(activity: Context, message: String, duration: Int) {
        // Only LENGTH_SHORT and LENGTH_LONG are handled; any other duration value shows nothing.
        when (duration) {
            Toast.LENGTH_SHORT -> {
                AppToast.makeShort(activity, message).show()
            }
            Toast.LENGTH_LONG -> {
                AppToast.makeLong(activity, message).show()
            }
            else -> {
                //do nothing or show LENGTH_LONG will also fine
            }
        }
    }

    override fun showResourceMessage(activity: Context, resourceId: Int, duration: Int) {
        when (duration) {
            Toast.LENGTH_SHORT -> {
                // The resource id goes to the formatted builders, and no format arguments are
                // passed.
                AppToast.makeShortFormatted(activity, resourceId).show()
            }
            Toast.LENGTH_LONG -> {
                AppToast.makeLongFormatted(activity, resourceId).show()
            }
            else -> {
                //do nothing or show LENGTH_LONG will also fine
            }
        }
    }
}
