/*
 * Holds the capture policy and turns each reported capture into a ShowDialog side effect for the
 * screen. loadPolicy must run before the checks mean anything; until then policy is empty and both
 * checks return false.
 */
package com.rennedex.works.drive.audit

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.userdata.DefaultUserDataRepository
import com.rennedex.works.drive.data.model.RestrictScreenCaptureType
import kotlinx.coroutines.flow.first
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * The domain's screen-capture policy (RestrictScreenCaptureType, stored with the user data): BLOCK
 * forbids captures (FLAG_SECURE), LOG lets them happen; under either, a capture is reported and the
 * user told of it.
 */
class AuditViewModel(
    private val userDataRepository: DefaultUserDataRepository,
) : ViewModel(), ContainerHost<Unit, AuditEvent> {

    enum class CaptureType(private val type: String) {
        IMAGE("image"), VIDEO("video");

        fun type(): String = type
    }

    override val container: Container<Unit, AuditEvent> = container(Unit)

    /**
     * Written by loadPolicy and read by the checks and reportCapture, which may run on other
     * threads; volatile makes the new value visible to them.
     */
    @Volatile
    private var policy: String = ""

    suspend fun loadPolicy() {
        policy = userDataRepository.getRestrictScreenCaptureType().first()
    }

    fun isCaptureBlocked(): Boolean = policy == RestrictScreenCaptureType.BLOCK.name

    /**
     * For example, with LOG, isCaptureBlocked is false and this is true. Any value other than
     * BLOCK or LOG turns both checks off.
     */
    fun isCaptureDetectionEnabled(): Boolean =
        policy == RestrictScreenCaptureType.BLOCK.name || policy == RestrictScreenCaptureType.LOG.name

    fun reportCapture(activity: Activity, captureType: CaptureType) {
        if (!isCaptureDetectionEnabled()) {
            return
        }
        Timber.tag("Audit").i("capture %s on %s (policy %s)", captureType.type(), activity.javaClass.simpleName, policy)
        // The dialog request leaves as an orbit side effect, so only a collector of the
        // container's side effects sees it.
        intent {
            postSideEffect(AuditEvent.ShowDialog(captureType.type()))
        }
    }
}
