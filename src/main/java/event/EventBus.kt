package event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide event bus: anything sent is delivered to every collector of [events] at that time
 * (MainTabActivity finishes its task on an AccessPolicyEvent; AccountReset sends RestartEvent).
 */
object EventBus {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    val events: SharedFlow<Any> = flow.asSharedFlow()

    suspend fun send(event: Any) {
        flow.emit(event)
    }
}
