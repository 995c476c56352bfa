/*
 * Event carrying the result of a finished logout.
 */
package com.belmevik.workslogin.ui.event

import com.belmevik.workslogin.model.LogoutResult

internal data class LogoutDoneEvent(
    val logoutResult: LogoutResult
)
