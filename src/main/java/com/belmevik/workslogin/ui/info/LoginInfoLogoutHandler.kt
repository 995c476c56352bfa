/*
 * Default logout handler: handleLogout always returns false without doing any work, and
 * handleLogoutError shows the error message as a short toast only when an activity is given.
 */
package com.belmevik.workslogin.ui.info

import android.app.Activity
import android.widget.Toast
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.Error

class LoginInfoLogoutHandler : LoginInfoLogoutHandleable {
    override suspend fun handleLogout(activity: Activity?): Boolean {
        return false
    }

    override fun handleLogoutError(activity: Activity?, error: Error) {
        if(activity == null) return
        LoginManager.getOrCreate(activity).toast.showMessage(activity, error.message, Toast.LENGTH_SHORT)
    }
}
