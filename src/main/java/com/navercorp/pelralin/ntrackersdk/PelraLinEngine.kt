/*
 * Turns app lifecycle, screen, custom and conversion calls into NLog records and hands them to a
 * log dispatcher backed by event and heartbeat delivery managers. Callers use the companion
 * functions, which read the single engine kept in sharedInstance and the shared PelraLinContext;
 * the engine instance itself holds only the screen start-time map, the two delivery managers and
 * the dispatcher. initialize must succeed first: until then the isInitialized checks return early,
 * and calls through a null sharedInstance drop their logs. onActivityStart opens a session and
 * starts heartbeats, onActivityStop closes the session and stops them, and sendEnabled filters
 * every log at the one enqueue point.
 */
package com.navercorp.pelralin.ntrackersdk

import android.content.Context
import android.os.SystemClock
import com.navercorp.pelralin.ntrackersdk.log.NLog
import com.navercorp.pelralin.ntrackersdk.log.PelraLinLogType
import com.navercorp.pelralin.ntrackersdk.system.HeartbeatManager
import com.navercorp.pelralin.ntrackersdk.system.LogDeliveryManager
import ntrack.dispatch.LogDispatcher
import pelralin.event.AnalyticsEvent
import analytics.CookieProvider
import app.analytics.ScreenInfo
import network.DefaultNetworkClient
import network.NetworkClient
import app.tracker.InstallReferrerFetcher
import app.tracker.TrackerLog
import app.tracker.TrackerPrefs
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Built only from initialize, so one engine exists while sharedInstance stays set; the init block
 * builds and starts delivery before any log can be offered.
 */
class PelraLinEngine private constructor(private val appContext: Context, private val networkClient: NetworkClient) {
    companion object {
        const val InfoKeyDeviceID = "InfoKeyDeviceID"
        const val InfoKeySDKVersion = "InfoKeySDKVersion"

        private val TAG = PelraLinEngine::class.java.simpleName
        /**
         * maximum length of Service ID
         */
        private val maxServiceIdLength = 100

        /**
         * Set only by initialize; it stays null after a failed init, which keeps isInitialized
         * false and turns every ?. dispatch into a no-op.
         */
        private var sharedInstance: PelraLinEngine? = null

        /**
         * Marks that the first activity start has run, so referrer tracking is requested once per
         * process; nothing sets it back to false, not even onActivityStop.
         */
        private var isEnabled: Boolean = false

        /** The switch of setEnabled: while off, no log is queued. */
        @Volatile
        private var sendEnabled: Boolean = true

        private val defaultLimit: Int = 100

        /**
         * Whether instance is initialized or not
         */
        val isInitialized: Boolean
            get() = sharedInstance != null

        /**
         * Enables or disables PelraLin's debug logging.
         */
        fun setLoggerEnabled(enable: Boolean) {
            TrackerLog.setDebugEnabled(enable)
        }

        /**
         * Turns sending on or off; logs made while it is off are dropped.
         */
        fun setEnabled(enable: Boolean) {
            // Only offerToDispatcher reads this switch, so logs already handed to the dispatcher
            // before disabling stay queued there.
            sendEnabled = enable
        }

        /**
         * Initialize PelraLin with context, app ID, corp, service, phase and logging options.
         *
         * @param context context of the app; initialization fails when null
         * @param appID service ID; must not be blank and must not exceed the maximum length
         * @param corp
         * @param service
         * @param phase [PelraLinPhase] phase of operation
         * @param loggingOptions
         * @param networkClient custom network client; the default client is used when null
         */
        @Synchronized fun initialize(
            context: Context?,
            appID: String,
            corp: String,
            service: String,
            phase: PelraLinPhase,
            loggingOptions: Set<PelraLinLoggingOption>,
            networkClient: NetworkClient?,
        ) {
            // A null context ends initialization before prefs are touched, leaving any earlier
            // state as it was.
            if (context == null) {
                TrackerLog.error(TAG, "PelraLin initialize fail. Context is null.")
                return
            }
            // The application context is used so the engine and prefs keep no activity alive; a
            // null one makes the call return without a log line.
            val applicationContext = context.applicationContext ?: return
            // Initialize TrackerPrefs
            TrackerPrefs.initialize(applicationContext)

            // TrackerPrefs is initialized before this check, so repeated calls still reach it,
            // while the context and engine are set up only once.
            if (isInitialized) {
                TrackerLog.debug(TAG, "PelraLin is already initialized.")
                return
            }
            // print SDK version
            val type = if (PelraLinContext.getSharedInstance().isExt) "external" else "internal"
            TrackerLog.info(TAG, "-- PelraLin SDK Info ------------")
            TrackerLog.info(TAG, "- version : 2.5.0 ($type)")
            TrackerLog.info(TAG, "- appID :  $appID (corp: $corp, service: $service)")
            TrackerLog.info(TAG, "- phase : ${phase.getPhaseName()}")
            TrackerLog.info(TAG, "- network : ${if (networkClient == null) "default" else "custom"}")
            // Options are printed as sorted ordinals, e.g. a set holding options with ordinals 2
            // and 0 prints [0, 2].
            TrackerLog.info(TAG, "- options : ${loggingOptions.map { it.ordinal }.sorted()}")
            TrackerLog.info(TAG, "---------------------------------")

            // Check options and log warnings
            if (loggingOptions.contains(PelraLinLoggingOption.DISABLE_APP_LIFECYCLE))
                TrackerLog.warnIfDebug(TAG, "DISABLE_APP_LIFECYCLE")
            if (loggingOptions.contains(PelraLinLoggingOption.DISABLE_ADID))
                TrackerLog.warnIfDebug(TAG, "DISABLE_ADID")

            // Validate appId (trim whitespace and control characters and check for emptiness)
            if (appID.trim { it <= ' ' }.isEmpty()) {
                // The trim strips every char up to and including space, so an ID made only of
                // spaces, tabs or newlines fails here.
                TrackerLog.error(TAG, "PelraLin initialize fail. Service ID is invalid.")
                return
            }

            // Check if appID is empty
            if (appID.isEmpty()) {
                TrackerLog.error(TAG, "PelraLin initialize fail. Service ID is empty.")
                return
            }

            // Check if appID exceeds max length
            if (appID.length > maxServiceIdLength) {
                TrackerLog.error(TAG, "PelraLin initialize fail. Service ID exceeds $maxServiceIdLength characters.")
                return
            }

            // The context is initialized before the engine is built because the engine's init
            // block reads the collector URL from it; if either step throws, sharedInstance is
            // reset so later calls treat the SDK as uninitialized.
            try {
                val context = PelraLinContext.getSharedInstance()
                context.init(applicationContext, appID, corp, service, loggingOptions, phase)
                // Falls back to DefaultNetworkClient when no client is given; the same client
                // instance serves both event and heartbeat delivery.
                sharedInstance = PelraLinEngine(applicationContext, networkClient ?: DefaultNetworkClient())
            } catch (e: Exception) {
                TrackerLog.error(TAG, "PelraLin initialization is failed. : ${e.message}")
                sharedInstance = null // assign null on error
            }
        }

        /**
         * static function for app start (onActivityStart)
         */
        @Synchronized
        fun onActivityStart(activityName: String) {
            TrackerLog.infoIfDebug(TAG, "START PelraLin : activity=${activityName}")
            // Before initialize only the debug line is written; no session, referrer or heartbeat
            // work happens.
            if (!isInitialized) {
                return
            }
            try {
                val context = PelraLinContext.getSharedInstance()
                // initReferrerTracking is also synchronized on the companion, so this thread
                // re-enters the lock it already holds.
                if (!PelraLinEngine.isEnabled) {
                    PelraLinEngine.isEnabled = true
                    // Referrer tracking only on the first activity start.
                    initReferrerTracking(context)
                }
                // always update session
                context.updateSessionId()

                if (context.isExt) {
                    // ADID lookup runs on a new thread so this call does not wait for it;
                    // trackFirstAdid then waits for the companion lock, so it cannot interleave
                    // with the other synchronized calls.
                    thread {
                        context.updateAdid()
                        trackFirstAdid()
                    }
                }

                context.checkCollectIab()

                // SESSION_START is sent only when sampling allows its type and lifecycle logging
                // has not been disabled by option.
                if (context.isSamplingEnabled(PelraLinLogType.SESSION_START.type) &&
                    !context.loggingOptions.contains(PelraLinLoggingOption.DISABLE_APP_LIFECYCLE)) {
                    val sessionStart = AnalyticsEvent.SessionStart(activityName)
                    sharedInstance?.offerToDispatcher(
                        NLog(NLog.LogType.LIFECYCLE, context, sessionStart.toParams()))
                }
                // Heartbeats start on each activity start, even when the session-start log was
                // skipped by sampling or option.
                sharedInstance?.heartbeatDelivery?.start()

            } catch (e: Exception) {
                // The stop path sends a session end and stops heartbeats, so a start that failed
                // part way still runs the stop steps.
                TrackerLog.errorWithException(TAG, "failed to start PelraLin.", e)
                onActivityStop() // 예외 시 Session/Heartbeat 중지
            }
            TrackerLog.infoIfDebug(TAG, "PelraLin is started.")
        }

        /**
         * static function for app stop (onActivityStop)
         */
        @Synchronized
        fun onActivityStop(activityName: String = "") {
            TrackerLog.infoIfDebug(TAG, "STOP PelraLin : activity=${activityName}")
            if (!isInitialized) {
                // stop handling runs even when not initialized
            }
            // Runs whether or not initialize succeeded; without an engine the ?. calls skip
            // dispatch and the heartbeat stop, while the context calls still run.
            try {
                val context = PelraLinContext.getSharedInstance()
                if (context.isExt) {
                    trackFirstAdid()
                }

                context.verifyCollectIab()

                if (context.isSamplingEnabled(PelraLinLogType.SESSION_END.type) &&
                    !context.loggingOptions.contains(PelraLinLoggingOption.DISABLE_APP_LIFECYCLE)) {
                    // Elapsed milliseconds since session start are divided by 1000 to give
                    // seconds, e.g. 125000 ms elapsed gives 125.
                    val sessionDuration = (SystemClock.elapsedRealtime() - PelraLinContext.getSharedInstance().sessionStartElapsed) / 1000
                    val heartbeatCount = context.heartbeatSendCount

                    val sessionEnd = AnalyticsEvent.SessionEnd(sessionDuration, heartbeatCount, activityName)
                    sharedInstance?.offerToDispatcher(NLog(NLog.LogType.LIFECYCLE,
                        context,
                        sessionEnd.toParams()))
                }
                sharedInstance?.heartbeatDelivery?.stop()

            } catch (e: Exception) {
                TrackerLog.errorWithException(TAG, "failed to stop PelraLin. ", e)
            }
            TrackerLog.infoIfDebug(TAG, "PelraLin is stopped.")
        }

        /**
         * Records the start time of the screen and sends its start event.
         */
        @Synchronized
        fun onScreenStart(screen: ScreenInfo) {
            // Start times are keyed by screen name, so a second start of the same name before its
            // end overwrites the first; before initialize nothing is stored and the log is
            // dropped.
            sharedInstance?.screenInfos?.put(screen.screenName, SystemClock.elapsedRealtime())
            val log = NLog(NLog.LogType.LIFECYCLE, PelraLinContext.getSharedInstance(),
                AnalyticsEvent.ScreenStart(screen).toParams())
            sharedInstance?.offerToDispatcher(log)
        }

        /**
         * Sends the end event of the screen with the time spent on it (-1 when its start is unknown).
         */
        @Synchronized
        fun onScreenEnd(screen: ScreenInfo) {
            val startTime = sharedInstance?.screenInfos?.remove(screen.screenName)
            val now = SystemClock.elapsedRealtime()
            // E.g. a start stored at 10,000 ms and an end at 12,500 ms gives 2,500; an end with no
            // stored start, or a second end for the same name, gives -1 because remove already
            // cleared the entry.
            val duration = if (startTime == null) -1L else now - startTime
            val log = NLog(NLog.LogType.LIFECYCLE, PelraLinContext.getSharedInstance(),
                AnalyticsEvent.ScreenStop(screen, duration).toParams())
            sharedInstance?.offerToDispatcher(log)
        }

        /**
         * Stores the provider on the shared context; a call made before initialize is ignored and
         * has to be made again afterwards.
         */
        fun setCookieProvider(provider: CookieProvider) {
            if (!isInitialized) {
                TrackerLog.debug(TAG, "PelraLin is not initialized. Cannot set Cookie Provider")
                return
            }

            val context = PelraLinContext.getSharedInstance()
            context.setCookieProvider(provider)
        }

        @Synchronized
        fun initReferrerTracking(pelraLinContext: PelraLinContext) {
            val appContext = pelraLinContext.appContext
            // Referrer work waits for the app set ID fetch to call back, so both app_open paths
            // run only after that lookup.
            pelraLinContext.fetchAppSetId {
                // [Internal] Referrer Tracking
                if (!PelraLinContext.getSharedInstance().isExt) {
                    // Internal builds send one sampled APP_OPEN lifecycle log; missing referrer
                    // info gives a null referrer and zero timestamps.
                    InstallReferrerFetcher.fetchReferrer(appContext, object : InstallReferrerFetcher.InstallReferrerCallback {
                        override fun onReferrerInfo(referrerInfo: InstallReferrerFetcher.InstallReferrerInfo?) {
                            if (pelraLinContext.isSamplingEnabled(PelraLinLogType.APP_OPEN.type)) {
                                val log = AnalyticsEvent.AppOpen(
                                    referrerInfo?.referrer,
                                    referrerInfo?.clickTimestamp ?: 0L,
                                    referrerInfo?.installTimestamp ?: 0L
                                ).toParams()

                                // lifecycle event - app_open
                                sharedInstance?.offerToDispatcher(NLog(NLog.LogType.LIFECYCLE, pelraLinContext, log))
                            }
                        }
                    })
                }
                // [External] app_first_open, app_open 발송
                else {
                    InstallReferrerFetcher.fetchReferrer(appContext, object : InstallReferrerFetcher.InstallReferrerCallback {
                        override fun onReferrerInfo(referrerInfo: InstallReferrerFetcher.InstallReferrerInfo?) {
                            // A negative firstLaunchTime is taken as a first launch, adding
                            // app_first_open before app_open; both pass through sendConversion and
                            // its sampling check.
                            if (pelraLinContext.deviceInfo.firstLaunchTime < 0L) {
                                sendConversion("app_first_open", null)
                            }
                            sendConversion("app_open", null)
                        }
                    })
                }
            }
        }


        /**
         * sendLog (type and env params)
         */
        fun logEvent(
            parameters: Map<String, Any?>,
            logType: NLog.LogType,
            tags: Map<String, Any>?,
            extraEnvParameters: List<Pair<String, Any>>?,
            immediate: Boolean
        ) {
            // The parameters are printed with the error because the event is dropped at this
            // point.
            if (!isInitialized) {
                TrackerLog.error(TAG, "PelraLin not initialized, failed to logEvent")
                TrackerLog.error(TAG, "$parameters")
                return
            }


            // SamplingRate 적용
            val type = parameters["type"]
            // The 'type' value selects the sampling rule; a missing or non-String type logs an
            // error and drops the event.
            if (type is String) {
                if (PelraLinContext.getSharedInstance().isSamplingEnabled(type)) {
                    // NLog 생성 및 enqueue
                    val nLog = NLog(
                        logType,
                        PelraLinContext.getSharedInstance(),
                        parameters,
                        tags,
                        extraEnvParameters,
                        immediate
                    )
                    sharedInstance?.offerToDispatcher(nLog)
                }
            } else {
                TrackerLog.error(TAG, "parameter map must have 'type' key.")
            }
        }

        /**
         * send customer conversion type and env params
         * @param conversionType
         * @param parameters
         */
        fun sendConversion(conversionType: String, parameters: Map<String, Any?>?) {
            if (!isInitialized) {
                TrackerLog.error(TAG, "PelraLinExt not initialized, failed to send Log. ($conversionType)")
                return
            }
            if (!PelraLinContext.getSharedInstance().isSamplingEnabled(conversionType)) {
                return // 샘플링 체크
            }

            val clickIds = TrackerPrefs.clickIds

            // listOfNotNull drops the attribution pair when no click IDs are stored, so the key is
            // absent rather than empty; evt_key is a fresh lowercase UUID per conversion.
            val eventType = listOfNotNull(
                "evt_ts" to System.currentTimeMillis(),
                "evt_key" to UUID.randomUUID().toString().lowercase(),
                "evt_source" to "pelralin",
                "type" to "custom.conversion",
                "conv_type" to conversionType,
                if (clickIds.isNullOrEmpty()) null
                else "attribution_info" to clickIds
            ).toMap()
            val context = PelraLinContext.getSharedInstance()
            // Caller parameters come first and the built fields are added with plus, so a caller
            // key such as 'type' or 'evt_ts' is overwritten by the built value; the site ID
            // travels as a tag.
            val nLog = NLog(
                NLog.LogType.EVENT,
                context,
                parameters?.plus(eventType) ?: eventType,
                mapOf("na.site_id" to PelraLinContext.getSharedInstance().siteId)
            )
            sharedInstance?.offerToDispatcher(nLog)
        }

        /**
         * Reads the context directly, without the isInitialized check the sending calls make.
         */
        fun getLoggingOptions(): Set<PelraLinLoggingOption> {
            return PelraLinContext.getSharedInstance().loggingOptions
        }

        /**
         * Sends the first Adid collection event if required.
         */
        @Synchronized
        private fun trackFirstAdid() {
            // The prefs flag is set after sending, so app_first_adid goes out once while the
            // stored flag stays true; an empty ADID leaves it unset so the next start or stop
            // tries again.
            if (!TrackerPrefs.isAdIdCollected && PelraLinContext.getSharedInstance().adid.isNotEmpty()) {
                sendConversion("app_first_adid", null) // event
                TrackerPrefs.isAdIdCollected = true
            }
        }
    }

    /**
     * Screen name to elapsed-realtime start time, filled by onScreenStart and cleared entry by
     * entry in onScreenEnd.
     */
    private var screenInfos: MutableMap<String, Long> = mutableMapOf()
    private val eventDelivery: LogDeliveryManager
    private val heartbeatDelivery: HeartbeatManager
    private val eventDispatcher: LogDispatcher

    /**
     * init client
     */
    init {
        // ★ 1. 컬렉터 URL 사용
        val collectorUrl = PelraLinContext.getSharedInstance().getCollectorUrl()
        // The collector URL is fixed for the engine's lifetime, since both managers receive it
        // once here.
        TrackerLog.info(TAG, "using collector $collectorUrl")

        // ★ 2 & 3. 이벤트 / 하트비트 전송을 각각 생성
        eventDelivery = LogDeliveryManager(appContext, collectorUrl, "/event", networkClient)
        // Heartbeats get their own manager and path but are not started here; onActivityStart
        // starts them and onActivityStop stops them.
        heartbeatDelivery = HeartbeatManager(appContext, collectorUrl, "/heartbeat", networkClient)


        // The dispatcher feeds eventDelivery only; heartbeats never pass through this queue.
        eventDispatcher = LogDispatcher(appContext, eventDelivery)

        // Delivery starts first, then the dispatcher that hands it queued logs.
        eventDelivery.startDelivery()
        eventDispatcher.start()
    }


    /**
     * NLog 객체를 enqueue
     */
    private fun offerToDispatcher(log: NLog) {
        // Every log path ends here: a disabled switch drops the log without a message, and enqueue
        // failures are logged instead of thrown, so they do not reach the calling code.
        if (!sendEnabled) return
        try {
            eventDispatcher.enqueue(log)
        } catch (e: Exception) {
            TrackerLog.errorWithException(TAG, "failed to offer event to dispatcher.", e)
        }
    }

}
