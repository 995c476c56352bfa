/*
 * Base ViewModel for login screens: subclasses send LoginEvent values through one event flow, and
 * the UI collects them from events. Each post method launches a coroutine in viewModelScope to
 * emit, so callers never suspend and emissions stop once the ViewModel is cleared.
 * apiExceptionHandler turns uncaught coroutine failures into an error toast event.
 */
package com.belmevik.workslogin.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.EventFlow
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.MutableEventFlow
import com.belmevik.workslogin.model.asReadOnly
import com.belmevik.workslogin.model.createEventFlow
import com.belmevik.worksloginresource.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

abstract class LoginBaseViewModel(application: Application) : AndroidViewModel(application) {
    // region Context

    val context: Context
        get() = getApplication<Application>().applicationContext

    val loginManager: LoginManager get() = LoginManager.getOrCreate(context)

    // endregion

    private var _event: MutableEventFlow<LoginEvent> = createEventFlow()
    /**
     * The mutable flow stays private; callers only get a read-only view.
     */
    val events: EventFlow<LoginEvent> get() = _event.asReadOnly()

    /**
     * Logs the event at debug level before emitting; the ErrorAlert and ErrorToast helpers below
     * skip this log.
     */
    fun postEvent(event: LoginEvent) {
        logger.debug { "[WorksLoginSDK] postEvent : $event" }
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    fun postErrorAlertEvent(message: String) {
        viewModelScope.launch {
            _event.emit(LoginEvent.ErrorAlert(message))
        }
    }

    fun postErrorToastEvent(message: String) {
        viewModelScope.launch {
            _event.emit(LoginEvent.ErrorToast(message))
        }
    }

    // region APIExceptionHandler
    val apiExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            logger.warn(exception) { "[WorksLoginSDK] LoginBaseViewModel apiExceptionHandler" }
            // The user sees the generic resource message, not the exception text, which goes only
            // to the warning log.
            postErrorToastEvent(context.getString(R.string.api_error_message))
        }
    // endregion

    companion object {
        /**
         * One logger is shared by every instance; logger exposes it to subclasses and other
         * classes.
         */
        private val log: Logger = LoggerFactory.createLogger("Login")
        val logger: Logger get() = log
    }
}
