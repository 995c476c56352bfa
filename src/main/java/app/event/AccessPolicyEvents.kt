package app.event

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The access-policy messages that showAccessPolicyDialogIfNeed shows; the network layer emits the server's
 * description here when a call is refused by the access policy.
 */
object AccessPolicyEvents {
    val policyFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
}
