package com.belmevik.workslogin.common.coreui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens a page in the device's browser. */
object BrowserSupport {
    @JvmStatic
    fun openUrl(activity: Activity?, uri: Uri) {
        try {
            activity?.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No browser on the device: the link stays closed.
        }
    }
}
