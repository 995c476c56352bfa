/*
 * Holds the process-wide tracker state in one shared instance: identity values, session data,
 * logging options, request headers and the collector address. init must run first, because it
 * fills the lateinit fields, derives the device ID, sampling bucket and user agent, reads an
 * optional collector domain from meta-data and then starts a session. updateAdid and fetchAppSetId
 * later add the advertising and app set IDs to fields that getHeaders sends and to the default
 * user info map. updateSessionId builds a new session ID and resets the heartbeat count that
 * incrementHeartbeatSendCount raises.
 */
package com.navercorp.pelralin.ntrackersdk

import analytics.CookieProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.NonNull
import androidx.annotation.WorkerThread
import com.google.android.gms.appset.AppSet
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.navercorp.pelralin.ntrackersdk.system.DeliveryQueue
import analytics.SamplingConfig
import app.tracker.AdvertisingIdProvider
import app.tracker.ClientIdProvider
import app.tracker.DeviceInfo
import app.tracker.TrackerLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.min

class PelraLinContext private constructor() {

    companion object {
        /**
         * SDK 버전은 major.minor.super-minor로 이루어짐.
         */
        const val sdkVersion = "2.5.0"
        private val TAG = PelraLinContext::class.java.simpleName
        /**
         * Must stay declared before the collector addresses below, because their initializers read
         * instance.isExt while the companion is being initialized.
         */
        private val instance = PelraLinContext()

        /**
         * nLog Collector 서버의 주소를 가지고 있다.
         */
        private val COLLECTOR_SERVER_ADDRESS_RELEASE = if (instance.isExt) "https://app-tracking-gfa-collector.naver.com/nlog/sdk/v1/" else "https://pelralin-collector.naver.com/nlog/sdk/v1/"
        private val COLLECTOR_SERVER_ADDRESS_DEBUG = if (instance.isExt) "https://app-tracking-gfa-collector-stg.naver.com/nlog/sdk/v1/" else "https://pelralin-collector-stg.naver.com/nlog/sdk/v1/"

        /**
         * PelraLinContext 인스턴스를 반환한다.
         */
        fun getSharedInstance(): PelraLinContext {
            return instance
        }
    }

    @NonNull
    lateinit var appContext: Context

    /**
     * 커스텀 Collector 도메인을 읽어올 meta-data 키이다.
     */
    private val METADATA_KEY_CUSTOM_COLLECTOR = "com.navercorp.pelralin.collector_domain"

    /**
     * 디버그모드 구분.
     */
    @NonNull
    var phase: PelraLinPhase = PelraLinPhase.RELEASE

    @NonNull
    lateinit var nLogService: String

    @NonNull
    lateinit var deviceInfo: DeviceInfo

    /**
     * 계정과 별도의 익명 id, android id와 유사하게 작동한다. nLog에 파라미터 키로 ni로 들어간다.
     */
    @NonNull
    var deviceID: String = ""

    // 세션 시작 시 생성되는 세션 ID
    var sessionId: String = ""

    /**
     * Filled by updateAdid; it stays empty until then, or for good when DISABLE_ADID is set.
     */
    var adid: String = ""

    /**
     * Written only by the success listener in fetchAppSetId.
     */
    var appSetID: String = ""
        private set

    /**
     *  heartbeat count. heartbeat 전송 시 증가되며 세션 시작 시 초기화된다.
     */
    private val heartbeatCounter = AtomicInteger(0)
    /**
     * Reads the atomic counter, so the value is current across threads without locking.
     */
    val heartbeatSendCount: Int
        get() {
            return heartbeatCounter.get()
        }

    /** 최초 SDK 초기화 시각 */
    private val initTimeMillis: Long = System.currentTimeMillis()

    /**
     * session start time (elapsed time)
     */
    var sessionStartElapsed: Long = SystemClock.elapsedRealtime()

    /**
     * pelralin init time (elapsed time)
     */
    val createdElapsed: Long = SystemClock.elapsedRealtime()

    @NonNull
    lateinit var nLogCorp: String

    @NonNull
    lateinit var appID: String

    /**
     * User Info
     */
    enum class UserInfo(val key: String) {
        DEVICEID("ni"),
        SSAID("ssaid"),
        ADID("adid"),
        APPSETID("idfv")
    }

    /**
     * NLOG 수집 서버 요청시 mimic 할 UserAgent 문자열이다.
     */
    @NonNull
    private lateinit var userAgent: String

    /**
     * 로깅 수집 옵션
     */
    @NonNull
    lateinit var loggingOptions: Set<PelraLinLoggingOption>

    @NonNull
    private val defaultUserInfo = ConcurrentHashMap<String, Any>()

    @NonNull
    private val customUserInfo = ConcurrentHashMap<String, Any>()

    /**
     * The default provider returns null, so getHeaders sends no Cookie header until
     * setCookieProvider replaces it.
     */
    private var cookieProvider: CookieProvider = object : CookieProvider {
        override fun getCookie(): String? = null
    }

    private var customCollector: String? = null

    /** Sent as the na.site_id tag of conversions; nothing sets it in this app. */
    var siteId: String = ""

    /**
     * Http 요청 헤더 key,value set
     */
    private val HTTP_HEADER_CONNECTION = "Connection"
    private val HTTP_HEADER_COOKIE = "Cookie"
    private val HTTP_HEADER_USERAGENT = "User-Agent"
    private val HTTP_HEADER_DA_DD = "da-dd"
    private val HTTP_HEADER_DA_DV = "da-dv"

    /**
     * Saves sample for events by type
     */
    @NonNull
    private lateinit var samplingInfo: SamplingConfig

    /**
     *  pelralinExt 여부
     */
    val isExt: Boolean = "pelralin".contentEquals("pelralinExt")

    @JvmOverloads
    fun init(
        @NonNull appContext: Context?,
        @NonNull appID: String,
        @NonNull corp: String,
        @NonNull service: String,
        @NonNull loggingOption: Set<PelraLinLoggingOption>,
        @NonNull phase: PelraLinPhase = PelraLinPhase.RELEASE
    ) {
        // On a null context the method returns before any lateinit field is set, so later reads of
        // appContext, userAgent or samplingInfo throw UninitializedPropertyAccessException.
        if (appContext == null) {
            TrackerLog.error(TAG, "App Context is NULL. PelraLin Init Fail.")
            return
        }
        deviceInfo = DeviceInfo(appContext)
        this.appContext = appContext
        this.appID = appID
        this.nLogCorp = corp
        this.nLogService = service
        this.loggingOptions = loggingOption
        this.phase = phase
        deviceID = ClientIdProvider.getClientId(appContext)
        // The bucket comes from the device ID, so this must follow the deviceID assignment;
        // isSamplingEnabled relies on the result.
        samplingInfo = SamplingConfig(ClientIdProvider.getBucket(deviceID))

        userAgent =
            "nApps (Android " + deviceInfo.platformVersion + "; " + Build.MANUFACTURER + " " + deviceInfo.model + "; " + appID + "; " + deviceInfo.appVersionName + ")"

        // update custom collector domain value
        customCollector = try {
            // Reads this package's own manifest meta-data. Any exception here, including a missing
            // meta-data bundle, leaves customCollector null.
            val applicationInfo = appContext.getPackageManager().getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            val bundle = applicationInfo.metaData

            val customDomain = bundle.getString(METADATA_KEY_CUSTOM_COLLECTOR)
            TrackerLog.debug(TAG,"custom collector domain : [$customDomain]")
            // A domain value becomes a full base URL, with the https scheme and the SDK path added
            // around it.
            if (customDomain != null)  "https://$customDomain/nlog/sdk/v1/" else null
        } catch (e: Exception) {
            null
        }
        // 'ni' 에 들어갈 데이터이다.
        defaultUserInfo[UserInfo.DEVICEID.key] = deviceID
        // 'ssaid' 에 들어갈 데이터이다.
        defaultUserInfo[UserInfo.SSAID.key] = deviceInfo.androidId

        // Starts the first session, so sessionId is not empty once init has succeeded.
        updateSessionId()
    }

    /**
     * Resets the heartbeat count and the session start time, then builds the ID from the init time
     * and the seconds elapsed since init, both written in base 32.
     */
    fun updateSessionId() {
        heartbeatCounter.set(0)
        sessionStartElapsed = SystemClock.elapsedRealtime()
        val id = (initTimeMillis / 1000).toString(32)
        // Seconds since init are capped at 2^25 - 1 so the base-32 value fits in five digits, then
        // zero-padded to exactly five. For example, 100 seconds is 34 in base 32 and becomes
        // 00034. The prefix is fixed for the whole process, so IDs differ only in this part.
        val time = (min(
            abs((System.currentTimeMillis() - initTimeMillis) / 1000),
            (1 shl 25) - 1L
        )).toString(32).padStart(5, '0')
        sessionId = "$id$time"
    }

    @Synchronized
    fun setCookieProvider(@NonNull cookieProvider: CookieProvider) {
        this.cookieProvider = cookieProvider
    }


    fun checkCollectIab() {
        loggingOptions.contains(PelraLinLoggingOption.COLLECT_IAB)
    }

    fun verifyCollectIab() {
        loggingOptions.contains(PelraLinLoggingOption.COLLECT_IAB)
    }

    @WorkerThread
    fun updateAdid() {
        // When called on the main thread, the method logs and returns without touching adid.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TrackerLog.error(TAG, "'UpdateADID' Must be called from Worker Thread!!")
            return
        }
        // Runs only when DISABLE_ADID is absent; COLLECT_ADID is not checked. When no advertising
        // info comes back, both adid and the map entry become an empty string.
        if (!loggingOptions.contains(PelraLinLoggingOption.DISABLE_ADID)) {
            val adInfo = AdvertisingIdProvider.getAdvertisingInfo(appContext)
            adid = adInfo?.id ?: ""

            defaultUserInfo[UserInfo.ADID.key] = adid
            TrackerLog.debug(TAG, "ADID is $adid")
        }
    }

    /**
     * complete runs once in each of these cases: the success listener, the failure listener, Play
     * services not being available, or a caught ClassNotFoundException. Other exceptions propagate
     * without calling it.
     */
    fun fetchAppSetId(complete: () -> Unit) {
        try {
            val result = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(appContext)
                .let {
                    it == ConnectionResult.SUCCESS
                }
            if (result) {
                val appSetIdClient = AppSet.getClient(appContext)
                val appSetIdInfoTask = appSetIdClient.appSetIdInfo
                appSetIdInfoTask
                    .addOnSuccessListener {
                        // The field and the map entry are set before complete, so the callback
                        // already sees the new ID through getHeaders and getUserInfo.
                        appSetID = it.id
                        this.defaultUserInfo[UserInfo.APPSETID.key] = appSetID
                        TrackerLog.infoIfDebug(TAG, "appSetID is ${it.id} (scope: ${if (it.scope == 1) "APP" else "DEVELOPER"})")
                        complete()
                    }
                    .addOnFailureListener {
                        TrackerLog.infoIfDebug(TAG, "appSetID update failed.")
                        complete()
                    }
            } else {
                complete()
            }
        } catch (e: ClassNotFoundException) {
            complete()
        }
    }

    internal fun getCollectorUrl(): String {

        // The custom collector applies only in RELEASE. DEBUG always uses the staging address.
        // The works.server setting (the stand-in servers) takes the place of both.
        val url = System.getProperty("works.server")?.let { "$it/nlog/sdk/v1/" } ?: when (phase) {
            PelraLinPhase.DEBUG -> {
                COLLECTOR_SERVER_ADDRESS_DEBUG
            }
            PelraLinPhase.RELEASE -> {
                customCollector ?: COLLECTOR_SERVER_ADDRESS_RELEASE
            }
        }

        // appID is appended only after init has set it. For example, a base ending in v1/ and
        // appID abc give a URL ending in v1/abc.
        return if(this::appID.isInitialized) {
            "$url$appID"
        } else {
            url
        }
    }

    @Synchronized
    internal fun getUserInfo(withCustomProperty: Boolean): Map<String, Any> {
        return if (withCustomProperty) {
            // Returns a new merged map. On a shared key the default value wins, because the right
            // operand of plus overrides the left.
            customUserInfo + defaultUserInfo
        } else {
            // Returns the live ConcurrentHashMap itself, so callers see later ADID or app set ID
            // updates.
            defaultUserInfo
        }
    }

    /**
     * ANONYMOUS requests get only Connection and User-Agent. Other queues also carry adid and
     * appSetID, which are empty strings when not yet fetched. They get a Cookie header only when
     * the provider returns non-null, since listOfNotNull drops the null pair. Calling this before
     * init throws, because userAgent is unset.
     */
    fun getHeaders(queueType: DeliveryQueue.QueueType): Map<String, String> {
        if (queueType == DeliveryQueue.QueueType.ANONYMOUS) {
            return mapOf(HTTP_HEADER_CONNECTION to "close", HTTP_HEADER_USERAGENT to userAgent)
        } else {
            return listOfNotNull(HTTP_HEADER_CONNECTION to "close", HTTP_HEADER_USERAGENT to userAgent, HTTP_HEADER_DA_DD to adid, HTTP_HEADER_DA_DV to appSetID, cookieProvider.getCookie()?.let { HTTP_HEADER_COOKIE to it }).toMap()
        }
    }

    fun incrementHeartbeatSendCount() {
        heartbeatCounter.incrementAndGet()
    }

    /**
     * Delegates to the SamplingConfig built in init from the device bucket, so calling it before
     * init throws.
     */
    @JvmName("isSamplingEnabled")
    internal fun isSamplingEnabled(eventType: String): Boolean = samplingInfo.shouldSample(eventType)
}
