/*
 * Turns any uncaught failure of the login-info fetch into an info-level log entry and a
 * ShowNetworkError event, so a thrown exception looks the same to the screen as a failed response.
 */
package com.belmevik.workslogin.ui.info

import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.ui.LoginBaseViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class FetchLoginInfoExceptionHandler(
    private val model: LoginInfoViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler{

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LoginBaseViewModel.logger.i(exception, FetchLoginInfoFailedLog)
        model.postEvent(LoginEvent.ShowNetworkError)
    }
}
