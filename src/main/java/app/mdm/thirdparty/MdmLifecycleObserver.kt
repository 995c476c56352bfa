/*
 * Ties MDM handling to a lifecycle owner. Creation runs the MDM flow and then emits a side-effect
 * signal, and destruction cancels any pending third-party MDM retry. Start and resume set the
 * started flag, and stop clears it.
 */
package app.mdm.thirdparty

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.component.AppComponent
import mdm.MdmFlowController

class MdmLifecycleObserver(
    private val mdmFlowController: MdmFlowController,
    private val thirdPartyMdmSupport: ThirdPartyMdmSupport,
) : DefaultLifecycleObserver {
    private var started = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mdmFlowController.handleMdmFlow()
        AppComponent.sideEffects.tryEmit(Unit)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        started = true
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        started = true
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        thirdPartyMdmSupport.cancelRetry()
        super.onDestroy(owner)
    }
}
