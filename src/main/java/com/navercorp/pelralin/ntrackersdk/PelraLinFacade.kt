/*
 * Exposes static entry points that forward setup, the enabled flag, the cookie provider and event
 * logging to PelraLinEngine. initialize, setEnabled and setCookieProvider are synchronized on the
 * companion, so they do not interleave with one another. logEvent is not synchronized; it merges
 * the parameters first and then hands them on as an EVENT log.
 */
package com.navercorp.pelralin.ntrackersdk

import analytics.CookieProvider
import app.analytics.Event
import android.content.Context
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.navercorp.pelralin.ntrackersdk.log.NLog
import network.NetworkClient

abstract class PelraLinFacade {

    companion object {

        const val InfoKeySDKVersion = "InfoKeySDKVersion"
        const val InfoKeyDeviceID = "InfoKeyDeviceID"

        /**
         * SDK 초기화.
         *
         * @param loggingOptions SDK가 제공하는 로깅 수집 옵션. PelraLinLoggingOption에 정의.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun initialize(
            @Nullable context: Context?,
            @NonNull appID: String,
            @NonNull corp: String,
            @NonNull service: String,
            @NonNull phase: PelraLinPhase = PelraLinPhase.RELEASE,
            @NonNull loggingOptions: Set<PelraLinLoggingOption> = emptySet(),
            @Nullable networkClient: NetworkClient? = null,
        ) {
            PelraLinEngine.initialize(context, appID, corp, service, phase, loggingOptions, networkClient)
        }

        @JvmStatic
        @Synchronized
        fun setEnabled(enable: Boolean) {
            PelraLinEngine.setEnabled(enable)
        }

        @JvmStatic
        @Synchronized
        fun setCookieProvider(@NonNull provider: CookieProvider) {
            return PelraLinEngine.setCookieProvider(provider)
        }

        /**
         * Event를 로깅하기 위해 Event 객체를 nLog 요청 pipeline에 전달한다.
         */
        @JvmOverloads
        fun logEvent(
            @NonNull event: Event,
            @Nullable tags: Map<String, Any>? = null,
            @Nullable extraParameters: List<Pair<String, Any>>? = null,
            @Nullable extraEnvParameters: List<Pair<String, Any>>? = null,
            immediate: Boolean = true
        ) {
            // Extra parameters are laid over the event's own. On a shared key the extra value
            // wins, and within extraParameters the last pair for a key wins through toMap. With no
            // extras the event map passes through unchanged.
            val params = event.toParams()
                .let {
                    val additionalParameters = extraParameters?.toMap()
                    if (additionalParameters != null) {
                        val m = mutableMapOf<String, Any?>()
                        m.putAll(it)
                        m.putAll(additionalParameters)
                        m.toMap()
                    } else {
                        it
                    }
                }
            // tags, extraEnvParameters and immediate go to the engine untouched.
            return PelraLinEngine.logEvent(params, NLog.LogType.EVENT, tags, extraEnvParameters, immediate)
        }

    }
}
