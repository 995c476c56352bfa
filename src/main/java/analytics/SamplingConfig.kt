/*
 * Decides whether an event is sampled by comparing a fixed samplingIndex with the lower of two
 * rates: a service-wide rate and a per-event rate. Both rates are read once from the saved JSON in
 * TrackerPrefs, and per-event rates are keyed as "logName||eventName".
 */
package analytics

import app.tracker.TrackerLog
import app.tracker.TrackerPrefs
import org.json.JSONObject
import kotlin.math.min

internal class SamplingConfig(private val samplingIndex: Int) {
    companion object {
        private val tag = SamplingConfig::class.java.simpleName
    }

    private val defaultSamplingRate = 100

    private var samplingRate: Int = defaultSamplingRate
    private var eventSamplingInfos: Map<String, Int> = emptyMap()

    init {
        val pref = TrackerPrefs.getSamplingInfo()
        try {
            val jsonObject = JSONObject(pref)
            this.samplingRate = jsonObject.getInt("samplingRate")

            if (jsonObject.has("samplingInfos")) {
                val encodedMap = jsonObject.getJSONArray("samplingInfos")

                val samplingInfos = LinkedHashMap<String, Int>()
                for (i in 0 until encodedMap.length()) {
                    val e = encodedMap.getJSONObject(i)
                    samplingInfos[e.getString("logName") + "||" + e.getString("eventName")] = e.getInt("samplingRate")
                }
                eventSamplingInfos = samplingInfos
            }
        } catch (e: Exception) {
            // If parsing fails after samplingRate was read, that rate is kept and the per-event
            // map stays empty.
            TrackerLog.debug(tag, "Failed to load sampling info. (${e.message})")
        }


        TrackerLog.debug(tag, "Service Sampling Rate : $samplingRate")
        eventSamplingInfos.forEach {
            TrackerLog.debug(tag, "> Sampling : ${it.key} = ${it.value}")
        }
    }

    fun shouldSample(eventType : String): Boolean {
        // Example: with index 30, service rate 50 and event rate 20, the minimum is 20, and 30 <
        // 20 is false, so the event is not sampled. An unlisted event uses min(100, 50) = 50, so
        // it is sampled.
        return samplingIndex < min(eventSamplingInfos[eventType] ?: defaultSamplingRate, samplingRate)
    }
}
