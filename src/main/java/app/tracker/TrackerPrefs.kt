/*
 * Keeps tracking state in one private SharedPreferences file: the first-open time, a one-time ad
 * ID flag, ad click IDs, install referrer details and sampling info. initialize must run before
 * any other member, because both the preferences and the context are lateinit. Every write uses
 * commit = true, so it reaches storage before the call returns. When updateInstallReferrer gets a
 * referrer that mentions a click ID key, it builds a Uri and passes it to saveClickIds. clickIds
 * later returns those stored IDs keyed by their query parameter names.
 */
package app.tracker

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Patterns
import androidx.core.content.edit
import androidx.core.net.toUri

object TrackerPrefs {
    private val TAG = TrackerPrefs::class.java.simpleName
    private const val PELRALIN_SHAREDPREFERENCE_NAME = "PelraLin_SharedPreference"
    private const val KEY_FIRST_OPEN_TIME = "PelraLin_FirstOpenTime"
    private const val KEY_ADID_COLLECTED = "PelraLin_ADID_Collected"
    private const val KEY_GFA_CLICK_ID = "PelraLin_GFA_Click_ID"
    private const val KEY_SA_CLICK_ID = "PelraLin_SA_Click_ID"

    private const val KEY_INSTALLREFERRER_FETCH_TIME = "PelraLin_InstallReferrer_FetchTime"
    private const val KEY_INSTALLREFERRER_URL = "PelraLin_InstallReferrer_URL"
    private const val KEY_INSTALLREFERRER_CLICK_TIME = "PelraLin_InstallReferrer_Click_Time"
    private const val KEY_INSTALLREFERRER_INSTALL_TIME = "PelraLin_InstallReferrer_Install_Time"

    private const val KEY_SAMPLING_INFO = "PelraLin_SamplingInfo"

    /**
     * Query parameter names read from URIs and used as keys in the clickIds map. They are separate
     * from the storage keys above.
     */
    private const val PARAM_KEY_GFA_CLICK_ID = "gfa_click_id"
    private const val PARAM_KEY_SA_CLICK_ID = "sa_click_id"

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var appContext: Context

    /**
     * Call this first, because any other member read before it throws
     * UninitializedPropertyAccessException. Calling it again replaces both fields.
     */
    fun initialize(context: Context) {
        appContext = context
        sharedPreferences = context.getSharedPreferences(PELRALIN_SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    // Idempotent 플래그 (1회성 수집)
    var isAdIdCollected: Boolean
        get() = sharedPreferences.getBoolean(KEY_ADID_COLLECTED, false)
        set(value) {
            sharedPreferences.edit(commit = true) { putBoolean(KEY_ADID_COLLECTED, value) }
        }

    // Click ID 공통 관리
    val clickIds: Map<String, String>?
        get() {
            val gfa = sharedPreferences.getString(KEY_GFA_CLICK_ID, null)
            val sa = sharedPreferences.getString(KEY_SA_CLICK_ID, null)
            // The result is null only when both IDs are missing or empty, and empty values are
            // left out of the map. For example, gfa "abc" and sa "" give {gfa_click_id=abc}.
            if (gfa.isNullOrEmpty() && sa.isNullOrEmpty()) return null
            return listOfNotNull(
                gfa?.takeIf { it.isNotEmpty() }?.let { PARAM_KEY_GFA_CLICK_ID to it },
                sa?.takeIf { it.isNotEmpty() }?.let { PARAM_KEY_SA_CLICK_ID to it },
            ).toMap()
        }

    // init time 공통 관리
    val firstOpenTime: Long
        get() {
            // The default of -1 means no first-open time has been stored yet.
            val storedTime = sharedPreferences.getLong(KEY_FIRST_OPEN_TIME, -1)
            if (storedTime < 0) {
                // Falls back to the "time" long in the ace-param-repo preferences file. Only a
                // positive value is used, and it is saved so later reads return it unchanged.
                val aceTime = appContext.getSharedPreferences("ace-param-repo", Context.MODE_PRIVATE).getLong("time", -1)
                if (aceTime > 0) {
                    TrackerLog.debug(TAG, "update init ts to $aceTime (using ace time)")
                    sharedPreferences.edit(commit = true) { putLong(KEY_FIRST_OPEN_TIME, aceTime) }
                    return aceTime
                }
                // With no fallback, the time of this first read becomes the first-open time and is
                // stored, so the value stays fixed from then on.
                val currentTime = System.currentTimeMillis()
                TrackerLog.debug(TAG, "update init ts to $currentTime")
                sharedPreferences.edit(commit = true) { putLong(KEY_FIRST_OPEN_TIME, currentTime) }
                return currentTime
            }
            return storedTime
        }

    // 인스톨 레퍼럴
    val isInstallReferrerGathered: Boolean
        get() = sharedPreferences.getLong(KEY_INSTALLREFERRER_FETCH_TIME, 0) > 0

    // 저장된 referrer 정보가 완전하지 않으면 null
    val installReferrer: InstallReferrerFetcher.InstallReferrerInfo?
        get() {
            val url = sharedPreferences.getString(KEY_INSTALLREFERRER_URL, "") ?: ""
            val clickTimestamp = sharedPreferences.getLong(KEY_INSTALLREFERRER_CLICK_TIME, 0)
            val installTimestamp = sharedPreferences.getLong(KEY_INSTALLREFERRER_INSTALL_TIME, 0)
            // All three fields must be present. An empty URL or a zero timestamp makes the result
            // null.
            return if (url.isNotEmpty() && clickTimestamp > 0 && installTimestamp > 0) {
                InstallReferrerFetcher.InstallReferrerInfo(url, clickTimestamp, installTimestamp)
            } else {
                null
            }
        }
    /**
     * A null argument writes nothing and leaves any earlier referrer and click IDs in place.
     */
    fun updateInstallReferrer(referrerInfo: InstallReferrerFetcher.InstallReferrerInfo?) {
        TrackerLog.debug(TAG, "update install referrer. ($referrerInfo)")

        sharedPreferences.edit(commit = true) {
            if (referrerInfo != null) {
                // isInstallReferrerGathered checks this fetch time to decide whether a referrer
                // was ever stored.
                putLong(KEY_INSTALLREFERRER_FETCH_TIME, System.currentTimeMillis())
                putString(KEY_INSTALLREFERRER_URL, referrerInfo.referrer)
                putLong(KEY_INSTALLREFERRER_CLICK_TIME, referrerInfo.clickTimestamp)
                putLong(KEY_INSTALLREFERRER_INSTALL_TIME, referrerInfo.installTimestamp)
            }
        }

        val referrer = referrerInfo?.referrer
        // This is a plain substring check on the raw text. Parameters that turn out to be absent
        // are simply skipped inside saveClickIds.
        if (referrer != null &&
            (referrer.contains(PARAM_KEY_GFA_CLICK_ID) || referrer.contains(PARAM_KEY_SA_CLICK_ID))) {
            // When the text is not a web URL, colons are escaped so it is not read as a scheme,
            // which would make the Uri opaque. A bare query string gets a leading "?" so its
            // pairs parse as query parameters.
            val encodedReferrer = referrer.replace(":","%3A")
            // For example, "utm_source=x&gfa_click_id=abc" does not match WEB_URL, so it becomes
            // "?utm_source=x&gfa_click_id=abc", and the gfa_click_id parameter then reads "abc".
            saveClickIds(if(Patterns.WEB_URL.matcher(referrer).matches())
                referrer.toUri() else
                (if (encodedReferrer.startsWith('?')) encodedReferrer else "?$encodedReferrer").toUri()) // toUri() 사용
        }
    }

    // 로컬 샘플링 정보
    fun getSamplingInfo(): String { return sharedPreferences.getString(KEY_SAMPLING_INFO, "") ?: "" }
    /**
     * The string is stored as given, and getSamplingInfo returns "" until this is called.
     */
    fun setSamplingInfo(samplingInfo: String) {
        sharedPreferences.edit(commit = true) { putString(KEY_SAMPLING_INFO, samplingInfo) }
    }

    // URL에서 Click ID 추출하는 공통 함수
    fun saveClickIds(uri: Uri) {
        // Each ID is saved independently, so a parameter missing from this Uri keeps its earlier
        // value. An opaque Uri makes getQueryParameter throw UnsupportedOperationException, which
        // the catch below logs.
        try {
            uri.getQueryParameter(PARAM_KEY_GFA_CLICK_ID)?.let { gfaId ->
                TrackerLog.debug(TAG, "update gfa_click_id : $gfaId")
                // A present but empty value is still stored, and clickIds then ignores it.
                sharedPreferences.edit(commit = true) { putString(KEY_GFA_CLICK_ID, gfaId) }
            }
            uri.getQueryParameter(PARAM_KEY_SA_CLICK_ID)?.let { saId ->
                TrackerLog.debug(TAG, "update sa_click_id : $saId")
                sharedPreferences.edit(commit = true) { putString(KEY_SA_CLICK_ID, saId) }

            }
        } catch (e: Exception) {
            // Logs the Uri that failed, followed by the exception message when there is one.
            TrackerLog.error(TAG, uri.toString())
            e.localizedMessage?.let { TrackerLog.error(TAG, it) }
        }
    }
}
