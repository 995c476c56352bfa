package com.belmevik.workslogin.ui.logout

/**
 * Single suspending logout step; implementations decide what logout involves.
 */
interface LogoutProcessor {
    suspend fun process()
}
