/*
 * Reports whether the device is online, a label for the active network's transport, and a local
 * IPv4 address. The first two read NetworkCapabilities of ConnectivityManager's active network.
 * getCurrentNetworkIpAddress walks every network interface. It returns the first non-loopback IPv4
 * address on an interface whose display name contains a prefix tied to the active network type
 * (Wi-Fi or mobile). If none matches, it falls back to the local host name, and then to
 * "localhost". The VALUE_ constants are the labels these methods return.
 */
package app.utils

import app.utils.NeloSdkUtils.getLogger
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

object NetworkUtil {
    const val VALUE_WIFI: String = "Wi-Fi"
    const val VALUE_CELLULAR: String = "Cellular"
    const val VALUE_ETHERNET: String = "Ethernet"
    const val VALUE_BLUETOOTH: String = "Bluetooth"
    const val VALUE_WIMAX: String = "WIMAX"

    /**
     * Matched as substrings of interface display names when the active network type is MOBILE;
     * "eth" is also in the Wi-Fi list.
     */
    private val mobileInterfaceNames: Array<String> = arrayOf(
        "rmnet",
        "ppp",
        "pdp",
        "pnp",
        "rmnet_sdio",
        "uwbr",
        "wimax",
        "vsnet",
        "usb",
        "ccmni",
        "eth"
    )
    /**
     * Matched the same way when the active network type is WIFI; for example "wlan0" matches
     * "wlan".
     */
    private val wifiInterfaceNames: Array<String> = arrayOf<String>("wlan", "eth", "tiwlan", "athwlan", "ra")

    fun getCurrentNetwork(context: Context?): String {
        try {
            return getNetworkTypeByCapabilities(context)
        } catch (e: Exception) {
            getLogger().error("NetworkUtil, getCurrentNetwork error", e)
        }
        return "No connection"
    }

    fun isConnected(context: Context?): Boolean {
        return isConnectedByNetworkCapabilities(context)
    }

    fun isConnectedByNetworkCapabilities(context: Context?): Boolean {
        if (context == null) {
            getLogger().error("NetworkUtil,isConnectedByNetworkCapabilities :  context is null ")
            return false
        }
        var connected = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when there is no default network, which leaves the result false.
        val activeNetwork = connectivityManager.getActiveNetwork()
        if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                // NET_CAPABILITY_INTERNET means the network is meant to reach the internet; it
                // does not say that access was validated.
                connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        return connected
    }

    fun getNetworkTypeByCapabilities(context: Context?): String {
        if (context == null) {
            getLogger().error("NetworkUtil, getNetworkTypeByCapabilities context is null : No Connection")
            return "No Connection"
        }
        var type = "No Connection" // 연결 없음
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = cm.activeNetwork
        if (nw != null) {
            val nc = cm.getNetworkCapabilities(nw)
            if (nc != null) {
                // The order decides the label when several transports are present: a network with
                // both Wi-Fi and cellular is reported as Wi-Fi. A network with none of these four
                // transports keeps "No Connection".
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    type = VALUE_BLUETOOTH
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = VALUE_WIFI
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    type = VALUE_CELLULAR
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    type = VALUE_ETHERNET
                }
            }
        }
        return type
    }

    fun getCurrentNetworkIpAddress(context: Context?): String {
        if (context == null) {
            getLogger().error("NetworkUtil, getCurrentNetworkIPAddress  context is null: localhost")
            return "localhost"
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            getLogger().error("NetworkUtil, getCurrentNetworkIPAddress  connectivityManager is null: localhost")
            return "localhost"
        }
        var ret = "localhost"
        try {
            // Its typeName ("WIFI" or "MOBILE") chooses which prefix list is used below. Any other
            // type, or no active network, matches nothing and leads to the host name fallback.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            val enNetInfo = NetworkInterface.getNetworkInterfaces()
            while (enNetInfo.hasMoreElements()) {
                val networkInterface = enNetInfo.nextElement()
                val enumIpAddress = networkInterface.inetAddresses
                while (enumIpAddress.hasMoreElements()) {
                    val inetAddress = enumIpAddress.nextElement()
                    // Only IPv4 addresses are considered.
                    if (inetAddress is Inet6Address) {
                        continue
                    }

                    if (!inetAddress.isLoopbackAddress) {
                        if (activeNetworkInfo != null && activeNetworkInfo.typeName != null &&
                                activeNetworkInfo.typeName.equals("WIFI", true)
                        ) {
                            // 현재 네트워크 연결이 Wifi일때
                            for (name in wifiInterfaceNames) {
                                // Returns at the first match in interface enumeration order; a
                                // null hostAddress keeps the previous value.
                                if (networkInterface.displayName.contains(name)) {
                                    ret = inetAddress.hostAddress ?: ret
                                    return ret
                                }
                            }
                        } else if (activeNetworkInfo != null && activeNetworkInfo.typeName != null &&
                                activeNetworkInfo.typeName.equals("MOBILE", true)
                        ) {
                            // 현재 네트워크 연결이 MOBILE(Cellular연결)일때
                            for (name in mobileInterfaceNames) {
                                if (networkInterface.displayName.contains(name)) {
                                    ret = inetAddress.hostAddress ?: ret
                                    return ret
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            getLogger().error("NetworkUtil, [getCurrentNetworkIPAddress] Exception", e)
        }

        // Reached only when no interface matched. The result then becomes the local host's name
        // rather than an address, and stays "localhost" if the lookup fails or the name is empty.
        try {
           val addr: InetAddress = InetAddress.getLocalHost()
            var host = addr.hostName ?: "localhost"
            if (host.isNotEmpty()) {
                ret = host
            }
        } catch (e: java.lang.Exception) {
            getLogger().error("NetworkUtil, [getCurrentNetworkIPAddress] error occur when get HostName", e)
        }
        return ret
    }
}
