/*
 * Event carrying the result of a finished login.
 */
package com.belmevik.workslogin.ui.event

import com.belmevik.workslogin.model.LoginResult

internal data class LoginDoneEvent(
    val loginResult: LoginResult
)
