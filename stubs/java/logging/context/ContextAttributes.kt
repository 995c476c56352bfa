/*
 * Holds only platform, device model, network type and state, set by refresh();
 * loadSuspiciousAnrs() takes EventStore's map, empty when it gives null.
 */
package logging.context

import android.content.Context
import android.net.ConnectivityManager
import anrwatchdog.SuspiciousAnrInfo
import app.applogger.AppLogger
import java.util.concurrent.ConcurrentHashMap
import logging.nelo.EventStore

/**
 * Stand-in for the log SDK's context attributes: the device and network state that goes into every
 * record, refreshed when the network or foreground changes.
 */
object ContextAttributes {
    private val attributes = ConcurrentHashMap<String, String>()
    @Volatile
    internal var suspiciousAnrs: Map<String, SuspiciousAnrInfo?> = emptyMap()

    fun values(): Map<String, String> = attributes

    @Suppress("DEPRECATION")
    fun refreshNetworkType() {
        val cm = AppLogger.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        attributes["NetworkType"] = cm.activeNetworkInfo?.typeName ?: "NONE"
    }

    @Suppress("DEPRECATION")
    fun refreshNetworkState() {
        val cm = AppLogger.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        attributes["NetworkState"] = if (cm.activeNetworkInfo?.isConnected == true) "CONNECTED" else "DISCONNECTED"
    }

    fun refresh() {
        attributes["Platform"] = "Android " + android.os.Build.VERSION.RELEASE
        attributes["DeviceModel"] = android.os.Build.MODEL ?: ""
        refreshNetworkType()
        refreshNetworkState()
    }

    fun loadSuspiciousAnrs() {
        suspiciousAnrs = EventStore.loadSuspiciousAnrs() ?: emptyMap()
    }
}
