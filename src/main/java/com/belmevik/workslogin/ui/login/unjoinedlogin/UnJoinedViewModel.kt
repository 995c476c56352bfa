/*
 * Builds the unauthorized guest login URL for the not-joined screen, using URL support created
 * once from the login manager's configuration when the view model is built.
 */
package com.belmevik.workslogin.ui.login.unjoinedlogin

import android.app.Application
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginBaseViewModel

internal class UnJoinedViewModel(application: Application) : LoginBaseViewModel(application) {
    private var webLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)

    fun getLoginUrl(unJoinedInfo: UnJoinedInfo) = webLoginUrlSupport.getUnauthorizedGuestUrl(unJoinedInfo)
}
