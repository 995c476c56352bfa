/*
 * Sends a single lifecycle heartbeat log to the configured host and path, either once on a new
 * thread in ext mode or repeatedly on a Timer. Each send builds one LIFECYCLE NLog from the shared
 * PelraLinContext, wraps it in a JSONArray, serializes it and posts it synchronously through
 * networkClient. A successful response body is stored as sampling info in TrackerPrefs. start
 * cancels any earlier timer before creating a new one; stop cancels it, except in ext mode, where
 * it does nothing.
 */
package com.navercorp.pelralin.ntrackersdk.system

import android.content.Context
import android.text.TextUtils
import app.tracker.TrackerLog
import app.tracker.TrackerPrefs
import com.navercorp.pelralin.ntrackersdk.PelraLinContext
import com.navercorp.pelralin.ntrackersdk.PelraLinLoggingOption
import com.navercorp.pelralin.ntrackersdk.log.NLog
import com.navercorp.pelralin.ntrackersdk.system.DeliveryQueue.QueueType
import pelralin.event.AnalyticsEvent
import org.json.JSONArray
import network.NetworkClient
import network.NetworkRequest
import java.util.Timer
import java.util.TimerTask

internal class HeartbeatManager(
    private val appContext: Context?,
    private val urlHost: String?,
    private val urlPath: String?,
    private val networkClient: NetworkClient?
) {

    /**
     * Null until start schedules a timer, and again after stop; replaced on every non-ext start
     * call.
     */
    private var timer: Timer? = null
    private var failureCount: Int = 0
    /**
     * With the 100 ms initial delay, a start at t=0 sends at about 0.1 s, 60.1 s, 120.1 s;
     * fixed-rate scheduling keeps to this grid, so a send blocking longer than 60 s makes later
     * runs fire back to back.
     */
    private val intervalMillis: Long = 60000L

    private fun sendLifecycleHeartbeat() {
        val appInfo = PelraLinContext.getSharedInstance()
        // Counted before the request is built, so the count rises even when the post later fails.
        appInfo.incrementHeartbeatSendCount()

        val logEntries = JSONArray()
        val requestLog = NLog(
            NLog.LogType.LIFECYCLE,
            appInfo,
            AnalyticsEvent.Heartbeat.toParams(),
            null,
            immediate = true,
            isHeartbeat = true
        )
        logEntries.put(requestLog.buildJson())

        // request
        val content = NetworkRequest.toJsonString(logEntries)
        TrackerLog.debug(className, "send heartbeat request: $content")
        // Sent synchronously on the calling thread, which is either the timer thread or the
        // one-off thread in start.
        postHeartbeat(appInfo.getHeaders(QueueType.EVENT).toMap(), content)
    }

    private fun postHeartbeat(headerFields: Map<String, String?>, body: String) {
        // Guards against an empty serialization; the request is never built in that case.
        if (TextUtils.isEmpty(body)) {
            TrackerLog.error(className, "heartbeat send failed : no data")
            return
        }

        val request = NetworkRequest(
            urlHost,
            urlPath,
            headerFields,
            body
        )

        // A null networkClient yields a null response, which falls to the generic failure message
        // below.
        val networkResponse = networkClient?.send(request)

        if (networkResponse?.isSuccess == true) {
            TrackerLog.debug(className, "heartbeat send success!")
            // A null body leaves any previously stored sampling info unchanged.
            val samplingInfo = networkResponse.body
            if (samplingInfo != null) {
                TrackerPrefs.setSamplingInfo(samplingInfo)
            }

        } else {
            if (networkResponse != null) {
                TrackerLog.error(className, "heartbeat send failed : " + networkResponse.errorMessage)
            } else {
                TrackerLog.error(className, "heartbeat send failed")
            }
        }
    }

    fun start() {
        val appInfo = PelraLinContext.getSharedInstance()
        // Ext mode sends exactly one heartbeat and creates no timer, matching stop's early return
        // for ext mode.
        if (appInfo.isExt) {
            Thread {
                sendLifecycleHeartbeat()
            }.start()

            return
        }

        // With lifecycle logging disabled, no timer is created and nothing is sent.
        if (appInfo.loggingOptions.contains(PelraLinLoggingOption.DISABLE_APP_LIFECYCLE)) {
            TrackerLog.debug(className, "heartbeat collect disabled.")
            return
        }

        TrackerLog.debug(className, "start heartbeat")

        // Cancelling first means repeated start calls leave at most one timer running.
        timer?.cancel()
        timer = Timer().also { timer ->
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    sendLifecycleHeartbeat()
                }
            }, 100L, intervalMillis)
        }
    }

    fun stop() {
        val appInfo = PelraLinContext.getSharedInstance()
        if (appInfo.isExt) {
            return
        }

        TrackerLog.debug(className, "stop heartbeat")

        timer?.cancel()
        timer = null
        failureCount = 0
    }

    companion object {
        private val className = HeartbeatManager::class.java.simpleName
    }
}
