package app.transfer

import Xd.a_2

class SetUseMobileNetworkAction(
    private val useMobileNetwork: Boolean,
    private val transferManager: TransferManager,
) {
    suspend operator fun invoke() {
        // Logs the requested value under the "UserInfo" tag before saving the setting.
        a_2.Forest.u("UserInfo").k("Change by user request setUserMobileNetwork set $useMobileNetwork")
        transferManager.settingsPreferencesRepository.setUseMobileDataForFileTransfer(true)
    }
}
