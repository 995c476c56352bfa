/*
 * Builds one JSON log entry from an event map plus shared context, device and user data, and
 * encodes it as UTF-8 bytes. buildJson fills the corp, service, location, tool, send time, user
 * and env sections, then wraps the event in a one-element evts array with its ID and time. A
 * sequence number comes from a counter shared by all instances. It is fixed on an instance's first
 * build and reused after that. toBytes is the byte path and returns null whenever buildJson does.
 */
package com.navercorp.pelralin.ntrackersdk.log

import app.tracker.NetworkHelper
import com.navercorp.pelralin.ntrackersdk.PelraLinContext
import com.navercorp.pelralin.ntrackersdk.PelraLinPhase
import java.nio.charset.Charset
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NLog(
    private val logType: LogType,
    private val pelraLinContext: PelraLinContext,
    private var event: Map<String, Any?>,
    private val tags: Map<String, Any>? = null,
    private val extraEnvParameters: List<Pair<String, Any>>? = null,
    private val immediate: Boolean = true,
    private val isHeartbeat: Boolean = false,
    private val appID: String? = null,
    private val corp: String? = null,
    private val service: String? = null,
) {
    /**
     * 이 엔트리의 생성 시각
     */
    private val timestamp: Long = System.currentTimeMillis()

    /**
     * 처음 JSON 생성 시 순번을 할당받는다.
     * 할당받은 순번은 이후에 변경되지 않는다.
     */
    private var sequence: Int

    init {
        // -1 marks an unassigned sequence; buildJson tests for a negative value before drawing one
        // from the shared counter.
        sequence = -1
    }

    enum class LogType {
        LIFECYCLE,
        EVENT,
        PERFORMANCE,
        ANONYMOUS
    }

    /**
     * 모든 엔트리가 공유하는 순번 카운터를 반환한다.
     */
    private fun sequenceCounter(): AtomicInteger {
        return atomicInteger
    }

    fun isImmediate(): Boolean {
        return immediate
    }

    /**
     * Synchronized per instance, so two concurrent builds of the same entry cannot both draw a
     * sequence number.
     */
    @Synchronized
    fun buildJson(): JSONObject? {
        val entryObject = JSONObject()
        var incremented = false
        try {
            val appContext = pelraLinContext.appContext
            val di = pelraLinContext.deviceInfo

            /**
             * 조직 코드
             */
            entryObject.put("corp", corp ?: pelraLinContext.nLogCorp)

            /**
             *  서비스 코드
             */
            entryObject.put("svc", service ?: pelraLinContext.nLogService)

            /**
             * 서버 위치
             */
            entryObject.put("location", if (pelraLinContext.phase === PelraLinPhase.RELEASE) "korea_real/korea" else "korea_test/korea")

            if (tags != null) {

                /**
                 * 서비스 추가 태그(Optional)
                 */
                entryObject.put("svc_tags", JSONObject(tags))
            }

            /**
             * 공통 모듈 정보
             */
            entryObject.put("tool", TOOL_INFO)

            /**
             * 로그 전송 기준 Timestamp
             */
            entryObject.put("send_ts", max(timestamp, 2222222222L))

            /**
             * 사용자 정보
             */
            val type = event["type"] as? String
            // Anonymous logs carry only the device ID under the user info key; every other type
            // takes the context's user info.
            if (logType === LogType.ANONYMOUS) {
                entryObject.put("usr", JSONObject(mapOf(PelraLinContext.UserInfo.DEVICEID.key to pelraLinContext.deviceID)))
            } else {
                // Real IDs are requested except for heartbeats and events whose type starts with
                // perf_; for example, type perf_load gives false.
                val selectRealID = !isHeartbeat && (type == null || !type.startsWith("perf_"))
                entryObject.put("usr", JSONObject(pelraLinContext.getUserInfo(selectRealID)))
            }
            var installTime = 0L
            // A positive firstLaunchTime is used for every log. Otherwise the branches copy the
            // non-positive value. Only the first screenview, action or campaign log across all
            // instances gets it, and later ones keep 0, while other types always get it. For
            // example, with -1 the first screenview gets -1 and the second gets 0.
            if (di.firstLaunchTime > 0) {
                /**
                 * 첫 실행 시간
                 */
                installTime = di.firstLaunchTime
            } else if (type != null && setOf("screenview", "action", "campaign").contains(type)) {
                /**
                 * screenview/action/campaign 로그는 첫 로그에만 세팅
                 */
                if (aceLogCount.incrementAndGet() <= 1) {
                    installTime = di.firstLaunchTime
                }
            } else {
                installTime = di.firstLaunchTime
            }
            // A given appID becomes app_id and the context's own ID moves to parent_app_id.
            // Without one, app_id is the context's and listOfNotNull leaves parent_app_id out.
            val appId = if (appID != null) appID else pelraLinContext.appID
            val parentAppId = if (appID != null) pelraLinContext.appID else null
            val appVersion = di.appVersionName
            val extraEnvParams = ArrayList<Pair<String, Any>>()
            if (extraEnvParameters != null) {
                for ((key, value) in extraEnvParameters) {
                    extraEnvParams.add(Pair(key, value))
                }
            }
            // Extra parameters are appended after the defaults, and toMap keeps the last value for
            // a key. So an extra pair whose key matches a default, such as os_type, replaces that
            // default.
            entryObject.put(
                "env",
                JSONObject(
                    (listOfNotNull(
                        "os_type" to "android",
                        "os_ver" to di.platformVersion,
                        "device_type" to di.screenSizeType,
                        "device_model" to di.model,
                        "device_locale" to di.locale,
                        "device_sr" to di.displayResolution,
                        "app_id" to appId,
                        "app_ver" to appVersion,
                        if (parentAppId != null) "parent_app_id" to parentAppId else null,
                        "timezone" to TimeZone.getDefault().id,
                        "mcc_mnc" to di.mccMnc,
                        "network_type" to NetworkHelper.getNetworkType(appContext),
                        "init_ts" to installTime,
                        "platform_type" to "app"
                    ) + extraEnvParams).toMap()
                )
            )
            // Only the first build of an instance draws a number; rebuilding the same instance
            // keeps its sequence.
            if (sequence < 0) {
                incremented = true
                sequence = sequenceCounter().incrementAndGet()
            }
            // Non-heartbeat IDs are the session ID, a dot and the sequence padded to six digits;
            // for example, session s1 with sequence 42 gives s1.000042. Heartbeats use the bare
            // session ID.
            val nlogId = if (isHeartbeat) pelraLinContext.sessionId else pelraLinContext.sessionId + "." + sequence.toString().padStart(6, '0')
            val events = JSONArray()
            // Keys of the added map win over same-named event keys, and evt_ts, like send_ts, is
            // raised to at least the same constant floor.
            events.put(JSONObject(event + mapOf("nlog_id" to nlogId, "evt_ts" to max(timestamp, 2222222222L))))
            entryObject.put("evts", events)
        } catch (e: JSONException) {
            // Returns the counter to its prior value when this call drew a number and the JSON
            // then failed.
            if (incremented) {
                sequenceCounter().decrementAndGet()
            }
            return null
        }
        // Wrapping only at exactly 99999 makes the next drawn number 1, so padded sequences stay
        // within six digits.
        if (sequenceCounter().get() == 99999) {
            sequenceCounter().set(0)
        }
        return entryObject
    }

    fun getLogType(): LogType {
        return logType
    }

    fun toBytes(): ByteArray? {
        // A build that hit a JSONException yields null bytes.
        val entryJson = buildJson() ?: return null
        val jsonString = entryJson.toString()
        val utf8Charset = Charset.forName("utf-8")
        return jsonString.toByteArray(utf8Charset)
    }

    companion object {
        private val atomicInteger = AtomicInteger()

        /**
         * screenview/action/campaign 로그 수.
         * init_ts 를 첫 로그에만 설정할지 판단하는 데 쓴다.
         */
        private val aceLogCount = AtomicInteger()
        /**
         * Built once with the companion object, so the shared context's ext flag is read a single
         * time for all entries.
         */
        private val TOOL_INFO: JSONObject = JSONObject(
            mapOf<String, Any>(
                "name" to if (PelraLinContext.getSharedInstance().isExt) "nlog-sdk-ext-ad" else "nlog-sdk",
                "ver" to "2.5.0"
            )
        )
    }
}
