package app.userdata

import app.common.NetworkUtils2
import kotlinx.coroutines.flow.first

/**
 * With mobile data allowed this is always true; otherwise Wi-Fi or Ethernet is required.
 */
suspend fun SettingsPreferencesRepository.isAvailableNetwork(): Boolean {
    val useMobileNetwork = useMobileDataForFileTransferFlow.first()

    return when (useMobileNetwork) {
        true -> useMobileNetwork
        false -> NetworkUtils2.hasWifiOrEthernet(context)
    }
}
