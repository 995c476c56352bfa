/*
 * Defines the analytics events for screen, session, heartbeat and app-open logging, and each one
 * flattens its data into a parameter map through toParams. Every map carries a type from
 * PelraLinLogType and nlog_send_type set to 1. The screen and app-open events build the map with
 * listOfNotNull, so optional pairs whose source value is null are dropped instead of being sent as
 * null. AppOpen reads device details from the shared PelraLinContext each time toParams runs.
 */
package pelralin.event

import app.analytics.ScreenInfo
import com.navercorp.pelralin.ntrackersdk.PelraLinContext
import com.navercorp.pelralin.ntrackersdk.log.PelraLinLogType

sealed class AnalyticsEvent: EventBase() {

    data class ScreenStart(private val screenInfo: ScreenInfo) : AnalyticsEvent() {
        /**
         * For a screen with no parent, both parent pairs evaluate to null and are removed, which
         * leaves five keys.
         */
        override fun toParams(): Map<String, Any?> = listOfNotNull(
            "type" to PelraLinLogType.SCREEN_START.type,
            "nlog_send_type" to 1,
            "screen_name" to screenInfo.screenName,
            "screen_id" to screenInfo.instanceId,
            "screen_type" to screenInfo.type.value,
            screenInfo.parentScreenName?.let { "parent_name" to it },
            screenInfo.parentInstanceId?.let { "parent_id" to it },
        ).toMap()
    }

    data class ScreenStop(
        private val screenInfo: ScreenInfo,
        private val duration: Long,
    ) : AnalyticsEvent() {
        /**
         * Carries the same keys as ScreenStart plus screen_duration, which is passed through as
         * given with no unit conversion.
         */
        override fun toParams(): Map<String, Any?> = listOfNotNull(
            "type" to PelraLinLogType.SCREEN_END.type,
            "nlog_send_type" to 1,
            "screen_name" to screenInfo.screenName,
            "screen_id" to screenInfo.instanceId,
            "screen_type" to screenInfo.type.value,
            "screen_duration" to duration,
            screenInfo.parentScreenName?.let { "parent_name" to it },
            screenInfo.parentInstanceId?.let { "parent_id" to it },
        ).toMap()
    }

    data class SessionStart(private val screenName: String) : AnalyticsEvent() {
        override fun toParams(): Map<String, Any?> = mapOf(
            "type" to PelraLinLogType.SESSION_START.type,
            "nlog_send_type" to 1,
            "screen_name" to screenName,
        )
    }

    data class SessionEnd(
        private val duration: Long,
        private val heartbeatCount: Int,
        private val screenName: String,
    ) : AnalyticsEvent() {
        /**
         * All three values are required, so this map always has exactly five keys.
         */
        override fun toParams(): Map<String, Any?> = mapOf(
            "type" to PelraLinLogType.SESSION_END.type,
            "nlog_send_type" to 1,
            "heartbeat_cnt" to heartbeatCount,
            "session_duration" to duration,
            "screen_name" to screenName,
        )
    }

    /**
     * Declared as an object because the event carries no data; its map holds only the type and the
     * send type.
     */
    object Heartbeat : AnalyticsEvent() {
        override fun toParams(): Map<String, Any?> = mapOf(
            "type" to PelraLinLogType.HEARTBEAT.type,
            "nlog_send_type" to 1,
        )
    }

    data class AppOpen(
        private val installReferrerUrl: String?,
        private val clickTs: Long,
        private val installTs: Long,
    ) : AnalyticsEvent() {
        override fun toParams(): Map<String, Any?> {
            // Fetched when toParams is called, so the map reflects the device at that moment
            // rather than when the event was created.
            val deviceInfo = PelraLinContext.getSharedInstance().deviceInfo
            // install_ref nests the referrer URL together with its click and install timestamps.
            // When installReferrerUrl is null, the whole entry is omitted, timestamps included.
            return listOfNotNull(
                "type" to PelraLinLogType.APP_OPEN.type,
                "nlog_send_type" to 1,
                "storage_size" to deviceInfo.totalStorageBytes,
                "last_boot_ts" to deviceInfo.bootTime,
                "build" to deviceInfo.appVersionCode,
                "bundle_id" to deviceInfo.packageName,
                installReferrerUrl?.let { "install_ref" to mapOf(
                    "url" to it,
                    "click_ts" to clickTs,
                    "install_ts" to installTs,
                ) },
            ).toMap()
        }
    }
}
