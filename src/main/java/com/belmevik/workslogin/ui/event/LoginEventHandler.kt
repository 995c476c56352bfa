/*
 * Serves as an in-process event bus. Any code can emit an object into one shared flow. Each
 * subscription launches its own collector in the caller's scope.
 */
package com.belmevik.workslogin.ui.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.coroutineContext

internal object LoginEventHandler {
    /**
     * No replay and no extra buffer, so emit suspends until every current subscriber takes the
     * event, and an event emitted with no subscriber is lost.
     */
    private val _events = MutableSharedFlow<Any>()

    val events: SharedFlow<Any> = _events.asSharedFlow()

    suspend fun emit(event: Any) {
        _events.emit(event)
    }

    // Delivers only events of type T to the callback
    inline fun <reified T> subscribe(
        scope: CoroutineScope,
        crossinline onEvent: (T) -> Unit
    ) {
        events.filterIsInstance<T>()
            .onEach { event ->
                coroutineContext.ensureActive()
                onEvent(event)
            }
            .launchIn(scope)
    }
}
