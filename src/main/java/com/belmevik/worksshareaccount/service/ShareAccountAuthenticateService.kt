/*
 * A bound service that hands the system the binder of a ShareAccountAuthenticator built with this
 * service as its context, creating one per onBind call.
 */
package com.belmevik.worksshareaccount.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ShareAccountAuthenticateService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        val authenticator = ShareAccountAuthenticator(context = this)
        return authenticator.iBinder
    }

}
