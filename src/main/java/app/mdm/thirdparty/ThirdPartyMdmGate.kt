/*
 * Reports third-party MDM only when an account is signed in, an MDM type is stored and it is
 * THIRD_PARTY.
 */
package app.mdm.thirdparty

import com.rennedex.works.drive.data.model.MdmType
import com.belmevik.workslogin.LoginManager

class ThirdPartyMdmGate(
    private val mdmChecker: MdmChecker,
) {
    /**
     * Must be assigned before isThirdPartyMdm runs, otherwise the access throws.
     */
    lateinit var loginManager: LoginManager

    fun isThirdPartyMdm() =
        loginManager.currentAccount != null && isSupportMdm() && mdmChecker.getMdmType() === MdmType.THIRD_PARTY

    fun isSupportMdm() = mdmChecker.isSupportMdm()
}
