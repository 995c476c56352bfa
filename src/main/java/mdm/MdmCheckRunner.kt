/*
 * Chooses an MDM flow and runs one check through it: an enabled flow that needs a check enforces
 * MDM when any network transport exists and shows a warning otherwise, while an enabled flow that
 * needs none is skipped.
 */
package mdm

import android.content.Context
import timber.log.Timber
import app.mdm.thirdparty.ThirdPartyMdmGate
import app.common.NetworkUtils

class MdmCheckRunner(
    private val context: Context,
    private val mdmCheckUtils: ThirdPartyMdmGate,
    private val thirdPartyMdmFlow: ThirdPartyMdmFlow
) {

    /**
     * Yields the third-party flow only when MDM is supported and is third-party; otherwise it
     * returns null and runCheck does nothing.
     */
    private fun selectFlow(): MdmFlow? {
        if (!mdmCheckUtils.isSupportMdm()) return null
        if (mdmCheckUtils.isThirdPartyMdm()) return thirdPartyMdmFlow
        return null
    }

    fun runCheck() {
        val flow = selectFlow() ?: return

        if (flow.isEnabled()) {
            if (flow.requiresCheck()) {
                if (NetworkUtils.hasAnyTransport(context)) {
                    flow.enforceMdm(context)
                } else {
                    flow.showWarning(context)
                }
            } else {
                flow.skipMdm(context)
            }
        } else {
            Timber.Forest.d("[MDM] shouldCheck Failed")
        }
    }
}
