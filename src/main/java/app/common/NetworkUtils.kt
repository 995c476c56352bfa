/*
 * Static helpers over the system ConnectivityManager. They look the manager up from a possibly
 * null Context, read the active network's capabilities, and derive transport checks from those
 * capabilities. Callback registration goes through the same lookup. When the context is null or
 * the service is missing, the checks return false and register and unregister do nothing.
 */
package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

object NetworkUtils {

    @JvmStatic
    fun getConnectivityManager(context: Context?): ConnectivityManager? {
        var connectivityManager: ConnectivityManager? = null
        // The is-check also rejects null, so a null context or a missing service leaves the result
        // null.
        if (context?.getSystemService(Context.CONNECTIVITY_SERVICE) is ConnectivityManager) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        return connectivityManager
    }

    @JvmStatic
    fun getActiveNetworkCapabilities(context: Context?): NetworkCapabilities? {
        val connectivityManager = getConnectivityManager(context)
        // Null when there is no manager; otherwise the capabilities of whatever network is
        // currently active.
        return connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
    }

    @JvmStatic
    fun hasCellular(context: Context?) =
        getActiveNetworkCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false

    @JvmStatic
    fun hasAnyTransport(context: Context?): Boolean {
        // True when the active network reports cellular, Wi-Fi or Ethernet transport.
        return (hasCellular(context)  || hasWifiOrEthernet(context))
    }

    @JvmStatic
    fun hasWifiOrEthernet(context: Context?): Boolean {
        val networkCapabilities = getActiveNetworkCapabilities(context)
        return networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    @JvmStatic
    fun registerNetworkCallback(context: Context?, networksCallback: ConnectivityManager.NetworkCallback) {
        // Uses a request built with the builder's default settings.
        getConnectivityManager(context)?.registerNetworkCallback(
            NetworkRequest.Builder().build(), networksCallback)
    }

    @JvmStatic
    fun unregisterNetworkCallback(context: Context?, networksCallback: ConnectivityManager.NetworkCallback) {
        // Unregistering a callback that is not registered throws, so the exception is swallowed
        // and a repeated unregister does no harm.
        try {
            getConnectivityManager(context)?.unregisterNetworkCallback(networksCallback)
        } catch (_: Exception) {
        }
    }
}
