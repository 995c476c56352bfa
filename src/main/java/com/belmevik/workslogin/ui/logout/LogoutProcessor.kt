package com.belmevik.workslogin.ui.logout

/**
 * Single suspending logout step run before a logout; false stops the logout.
 */
interface LogoutProcessor {
    suspend fun process(): Boolean
}
