package app.common

import android.net.ConnectivityManager
import android.net.Network

/** A network callback told only whether a network came up or went away; registered through NetworkUtils. */
abstract class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    abstract fun onNetworkAvailable()

    abstract fun onNetworkLost()

    override fun onAvailable(network: Network) = onNetworkAvailable()

    override fun onLost(network: Network) = onNetworkLost()
}
