/*
 * Classifies the active network for reporting and checks whether one exists. getNetworkType
 * returns "wifi", "none", or, for cellular, either the telephony data network type as a decimal
 * string or "cellular" when READ_PHONE_STATE is not granted. hasNetworkConnection treats any
 * active network with capabilities as connected. Both methods return their negative result, "none"
 * or false, for a null context.
 */
package app.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

object NetworkHelper {
    private val TAG = this::class.java.simpleName

    private const val NETWORK_TYPE_CELLULAR = "cellular"
    private const val NETWORK_TYPE_WIFI = "wifi"
    private const val NETWORK_TYPE_NONE = "none"

    /**
     * With the permission, the integer dataNetworkType is returned as text, e.g. 13 becomes "13";
     * without it, or with a null context, the plain "cellular" label is returned.
     */
    private fun readCellularNetworkType(context: Context?): String {
        if (context == null) {
            return NETWORK_TYPE_CELLULAR
        }

        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            val telephonyValue = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyValue.dataNetworkType.toString()
        } else NETWORK_TYPE_CELLULAR
    }


    fun getNetworkType(context: Context?): String {
        val networkType: String
        if (context == null) {
            return NETWORK_TYPE_NONE
        }
        val conntectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // If there is no active network or it has no capabilities, this is null and the type
        // becomes "none".
        val networkCapabilities = conntectivityManager.getNetworkCapabilities(conntectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transports
            // is classed as "wifi".
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    networkType = NETWORK_TYPE_WIFI
                }

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    networkType = readCellularNetworkType(context)
                }
                else -> {
                    networkType = NETWORK_TYPE_NONE
                }
            }
        } else {
            networkType = NETWORK_TYPE_NONE
        }
        return networkType
    }

    /**
     * Returns true for any active network that has capabilities, without checking whether it
     * actually reaches the internet.
     */
    fun hasNetworkConnection(context: Context?): Boolean {
        if (context == null)
            return false

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
        } catch (e: SecurityException) {
            // Assume there is a network connection when the check is not permitted
            true
        }
    }
}
