/*
 * Reports whether transfers may run: always when mobile data is allowed, otherwise only on Wi-Fi
 * or Ethernet.
 */
package app.userdata

import app.common.NetworkUtils
import kotlinx.coroutines.flow.first

suspend fun SettingsPreferencesRepository.isAvailableNetwork(): Boolean {
    val useMobileNetwork = useMobileDataForFileTransferFlow.first()

    return when (useMobileNetwork) {
        true -> useMobileNetwork
        false -> NetworkUtils.hasWifiOrEthernet(context)
    }
}
