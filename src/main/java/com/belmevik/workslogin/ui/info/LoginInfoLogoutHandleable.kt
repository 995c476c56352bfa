/*
 * Contract for logout handling: a suspending logout step that returns a Boolean, plus an error
 * callback.
 */
package com.belmevik.workslogin.ui.info

import android.app.Activity
import com.belmevik.workslogin.model.Error

interface LoginInfoLogoutHandleable {
    suspend fun handleLogout(activity: Activity?): Boolean
    fun handleLogoutError(activity: Activity?, error: Error)
}
