/*
 * Turns platform connectivity changes into connected or disconnected calls on registered
 * listeners, from two sources: a default-network callback registered when the object is first
 * initialised, and this receiver's own onReceive for connectivity broadcasts. Each event first
 * queues a refresh of the network type and state attributes on BackgroundExecutor, then logs and
 * fans out to the listeners. The callback reports connected only when the new capabilities include
 * internet, and reports every loss as disconnected. The broadcast path reads the active network
 * instead and skips its first delivery. Exceptions in each path are caught and logged, so they
 * never reach the caller.
 */
package app.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.applogger.AppLogger
import app.utils.NeloSdkUtils
import logging.context.ContextAttributes
import logging.nelo.BackgroundExecutor
import nelo.logger.Logger
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("DEPRECATION")
object NetworkChangeReceiver: BroadcastReceiver() {

    /**
     * Set to false by the first onReceive, so that delivery only refreshes the attributes and
     * calls no listener; it is a plain var with no synchronisation.
     */
    private var skipFirstReceive = true

    @SuppressLint("NewApi")
    class DefaultNetworkCallback : ConnectivityManager.NetworkCallback() {

        /**
         * Fires on each capability change of the default network, so listeners may hear
         * onConnected several times for one network; a change without internet capability only
         * refreshes the attributes.
         */
        override fun onCapabilitiesChanged(network: Network, nc: NetworkCapabilities) {
            try {
                BackgroundExecutor.execute {
                    ContextAttributes.refreshNetworkType()
                    ContextAttributes.refreshNetworkState()
                }
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    NeloSdkUtils.getLogger().info("NetworkChangeReceiver onCapabilitiesChanged: connected")
                    notifyConnected()
                }
            } catch (e: Exception) {
                NeloSdkUtils.getLogger().error("NetworkCallback onCapabilitiesChanged, error")
            }
        }

        override fun onLost(network: Network) {
            try {
                BackgroundExecutor.execute {
                    ContextAttributes.refreshNetworkType()
                    ContextAttributes.refreshNetworkState()
                }

                NeloSdkUtils.getLogger().info("NetworkChangeReceiver onLost: disconnected")
                notifyDisconnected()
            } catch (e: Exception) {
                NeloSdkUtils.getLogger().error("NetworkCallback onLost, error")
            }
        }
    }

    /**
     * Runs once, on first access to the object. If registration throws, the error is only logged
     * and only the broadcast path remains.
     */
    init {
        try {
            registerNetworkCallback(AppLogger.context)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("NetworkChangeReceiver, init error")
        }
    }

    /**
     * The empty body is enough: calling it touches the object and so forces the init block to run.
     */
    fun start() {}

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            BackgroundExecutor.execute {
                ContextAttributes.refreshNetworkType()
                ContextAttributes.refreshNetworkState()
            }
            if (skipFirstReceive) {
                skipFirstReceive = false // 첫 번째 호출이면 플래그만 변경하고 실행하지 않음
            } else {
                // activeNetworkInfo is null when there is no active network, and that falls to the
                // disconnected branch.
                val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                if (info?.isConnected == true) {
                    NeloSdkUtils.getLogger().info("NetworkChangeReceiver onReceive: connected")
                    notifyConnected()
                } else {
                    NeloSdkUtils.getLogger().info("NetworkChangeReceiver onReceive: disconnected")
                    notifyDisconnected()
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("NetworkChangeReceiver, onReceive error")
        }
    }

    /**
     * Each call registers a new callback instance, and nothing here unregisters it, so each extra
     * call adds another set of notifications.
     */
    fun registerNetworkCallback(context: Context) {
        val callback = DefaultNetworkCallback()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerDefaultNetworkCallback(callback)
    }

    /**
     * Copy-on-write and never pruned. Notifications run on callback and broadcast threads, and
     * duplicates are kept, so adding a listener twice notifies it twice.
     */
    private val listeners: MutableList<NetworkChangeListener> = CopyOnWriteArrayList()

    /**
     * The isNotEmpty check only skips an empty loop. forEach walks a snapshot of the copy-on-write
     * list, so a listener added mid-notify is not called this round.
     */
    fun notifyConnected() {
        if (listeners.isNotEmpty()) {
            listeners.forEach { it.onConnected() }
        }
    }

    fun notifyDisconnected() {
        if (listeners.isNotEmpty()) {
            listeners.forEach { it.onDisconnected() }
        }
    }

    fun addListener(onNetworkChangeListener: NetworkChangeListener) {
        listeners.add(onNetworkChangeListener)
    }

    interface NetworkChangeListener {
        fun onConnected()
        fun onDisconnected()
    }
}
