/*
 * Implements the MDM flow for third-party MDM by forwarding each step to the support object:
 * enforcing checks the server, skipping logs the account out, and the offline warning schedules a
 * retry.
 */
package mdm

import android.content.Context
import app.mdm.thirdparty.ThirdPartyMdmGate
import app.mdm.thirdparty.ThirdPartyMdmSupport

class ThirdPartyMdmFlow(
    private val mdmCheckUtils: ThirdPartyMdmGate,
    private val thirdPartyMdmSupport: ThirdPartyMdmSupport
) : MdmFlow {

    override fun isEnabled(): Boolean = mdmCheckUtils.isThirdPartyMdm()

    /**
     * Always true, so the runner takes the enforce or warning path for this flow, not the skip
     * path.
     */
    override fun requiresCheck(): Boolean {
        return true
    }

    override fun enforceMdm(context: Context) {
        thirdPartyMdmSupport.checkServer()
    }

    override fun skipMdm(context: Context) {
        thirdPartyMdmSupport.logoutLoggedInAccount()
    }

    override fun showWarning(context: Context) {
        thirdPartyMdmSupport.scheduleRetry()
    }
}
