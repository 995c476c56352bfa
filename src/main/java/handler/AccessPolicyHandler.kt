package handler

import accesspolicy.AccessPolicyEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Carries the access-policy events that ResultWrapperCall raises when the server answers
 * IP_ADDRESS_RESTRICTED; the screens collect events to show the policy dialog or finish the task.
 */
object AccessPolicyHandler {
    private val flow = MutableSharedFlow<AccessPolicyEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<AccessPolicyEvent> = flow

    suspend fun send(event: AccessPolicyEvent) {
        flow.emit(event)
        app.event.AccessPolicyEvents.policyFlow.tryEmit(event.errorDescription.orEmpty())
    }
}
