/*
 * Obtains the app's install referrer through the Play Install Referrer library and reports it
 * through a callback, with null wherever no referrer is available. fetchReferrer answers straight
 * from TrackerPrefs when isInstallReferrerGathered is set. Otherwise it opens a new client
 * connection whose listener handles the setup result asynchronously, stores what it learns in
 * TrackerPrefs, invokes the callback and then closes the connection.
 */
package app.tracker

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

object InstallReferrerFetcher {

    private const val INSTALL_REFERRER_CLIENT = "com.android.installreferrer.api.InstallReferrerClient"
    /**
     * Receives either the referrer details or null when the context is missing, the service fails
     * or the feature is unsupported.
     */
    interface InstallReferrerCallback {
        fun onReferrerInfo(referrerInfo: InstallReferrerInfo?)
    }

    private val TAG = this::class.java.simpleName

    /**
     * A new client is built for each call. startConnection returns before the result arrives, and
     * all further work happens in onInstallReferrerSetupFinished.
     */
    private fun startConnection(appContext: Context, callback: InstallReferrerCallback) {
        val referrerClient = InstallReferrerClient.newBuilder(appContext).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Response codes other than these three report a null referrer and then reach the
                // endConnection step below.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        TrackerLog.debug(TAG,"InstallReferrerClient.InstallReferrerResponse.OK")
                        try {
                            // Reading installReferrer can throw RemoteException, which is handled
                            // below; both timestamps come from the library in seconds.
                            referrerClient.installReferrer.let {
                                val referrerInfo = InstallReferrerInfo(
                                        referrer = it.installReferrer,
                                        clickTimestamp = it.referrerClickTimestampSeconds,
                                        installTimestamp = it.installBeginTimestampSeconds
                                )

                                // The referrer is persisted before the callback runs.
                                TrackerPrefs.updateInstallReferrer(referrerInfo)
                                callback.onReferrerInfo(referrerInfo)
                            }
                        } catch (e: RemoteException) {
                            TrackerLog.error(TAG, "InstallReferrer. RemoteException.")
                            e.printStackTrace()

                            callback.onReferrerInfo(null)
                        }
                    }
                    // Unlike FEATURE_NOT_SUPPORTED, this branch stores nothing in TrackerPrefs.
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        TrackerLog.debug(TAG,"InstallReferrerResponse.SERVICE_UNAVAILABLE")
                        callback.onReferrerInfo(null)
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        TrackerLog.debug(TAG,"InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                        // Store an empty referrer so it is not fetched again
                        val referrerInfo = InstallReferrerInfo("",0,0)
                        TrackerPrefs.updateInstallReferrer(referrerInfo)
                        callback.onReferrerInfo(null)
                    }
                    else -> {
                        TrackerLog.debug(TAG, "InstallReferrerResponse: $responseCode")
                        callback.onReferrerInfo(null)
                    }
                }

                // Runs after every response code, including the RemoteException path, so each
                // connection is closed once its setup result is handled.
                try {
                    referrerClient.endConnection()
                } catch (e: Exception) {
                    // Failures while closing the connection are only printed
                    e.printStackTrace()
                }
            }

            // A disconnect is only logged: there is no callback and no reconnect, so a service
            // that drops before setup finishes never reaches the callback from this listener.
            override fun onInstallReferrerServiceDisconnected() {
                TrackerLog.debug(TAG, "onInstallReferrerServiceDisconnected")
            }
        })
    }

    /**
     * A null context is answered with null immediately, without touching TrackerPrefs.
     */
    fun fetchReferrer(appContext: Context?, callback: InstallReferrerCallback) {
        if (appContext == null) {
            callback.onReferrerInfo(null)
            return
        }

        if (!TrackerPrefs.isInstallReferrerGathered) {
            // This catch covers only synchronous failures while building or starting the client;
            // errors inside the listener are handled there.
            try {
                startConnection(appContext, callback)
            } catch (e: Exception) {
                Log.e(TAG, "Install referrer fetch fail.")
                e.printStackTrace()

                callback.onReferrerInfo(null)
            }
        } else {
            TrackerLog.debug(TAG, "install referrer already fetched")
            callback.onReferrerInfo(TrackerPrefs.installReferrer)
        }
    }

    /**
     * Holds the referrer string plus click and install-begin times in seconds;
     * FEATURE_NOT_SUPPORTED stores ("", 0, 0).
     */
    data class InstallReferrerInfo(
            val referrer: String,
            val clickTimestamp: Long,
            val installTimestamp: Long
    )
}
