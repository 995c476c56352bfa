/*
 * Logs the user's choice under the UserInfo tag, then stores it as the mobile-data setting for
 * file transfers.
 */
package app.transfer

import timber.log.Timber

class SetUseMobileNetworkAction(
    private val useMobileNetwork: Boolean,
    private val transferManager: TransferManager,
) {
    suspend operator fun invoke() {
        Timber.Forest.tag("UserInfo").i("Change by user request setUserMobileNetwork set $useMobileNetwork")
        transferManager.settingsPreferencesRepository.setUseMobileDataForFileTransfer(useMobileNetwork)
    }
}
