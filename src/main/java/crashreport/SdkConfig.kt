package crashreport

import com.naver.nelo.sdk.android.TrackingConsent
import nelo.logger.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SDK Configuration settings with safe defaults and runtime tunability.
 */
object SdkConfig {
    // Timeouts and limits for SDK behavior
    var timeoutMillis: Long = 5 * 1000 // 5 seconds

    /**
     * Maximum number of logs sent per request
     */
    var maxBatchSize: Int = 100

    /**
     * Total storage quota of the log database
     */
    var maxStorageSize: Long = 16 * 1024 * 1024   /// SDK Storage Size Maximum 16MB

    /**
     * Maximum time interval for log storage
     */
    var maxLogAge: Long = 252_000_000                /// 252,000,000 ms = 70 hours

    /**
     * Time interval for storage aging (defaults to 1 days)
     */
    var dailyIntervalMillis: Long = 24 * 60 * 60 * 1000   /// 24 Hours

    /**
     * Batch flush interval
     */
    var flushIntervalMillis: Long = 30 * 1000 // 30 seconds

    /**
     * Stays GRANTED until something assigns another value.
     */
    var trackingConsent: TrackingConsent = TrackingConsent.GRANTED

    // Session-scoped registry of Logger instances.
    // Optimized for frequent iteration and infrequent writes.
    val sessionProjects: MutableList<WeakReference<Logger>> = CopyOnWriteArrayList()

    /** Clamp helpers */
    fun clampLong(input: Long, min: Long, max: Long): Long = when {
        // The min test runs first, so if min > max, low inputs get min and high inputs get max,
        // for example clampLong(5, 10, 3) = 10 and clampLong(12, 10, 3) = 3.
        input < min -> min
        input > max -> max
        else -> input
    }
    /**
     * This has the same order as clampLong; for example clampInt(150, 1, 100) = 100.
     */
    fun clampInt(input: Int, min: Int, max: Int): Int = when {
        input < min -> min
        input > max -> max
        else -> input
    }
}
