/*
 * Collects a fixed snapshot of device, app and carrier attributes when the object is built. Simple
 * values come from Build, Locale, secure settings and TrackerPrefs as the fields initialise; the
 * init block then fills the privately set fields from package info, telephony, display metrics and
 * storage. Only init assigns those fields, so they keep their values for the object's lifetime.
 * The package-info and carrier reads fall back to "-" or "" on any exception, while the display,
 * screen, storage and boot-time reads are not guarded.
 */
package app.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.Locale

class DeviceInfo(private val appContext: Context) {
    val model: String = Build.MODEL
    val platformVersion: String = Build.VERSION.RELEASE
    private val language: String = Locale.getDefault().language
    val androidId: String = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    val packageName: String = appContext.packageName
    /**
     * Read from TrackerPrefs once at construction, so later changes there are not reflected in
     * this object.
     */
    val firstLaunchTime: Long = TrackerPrefs.firstOpenTime
    var appVersionName = "-"
        private set
    var appVersionCode = "-"
        private set
    var mccMnc = ""
        private set
    var displayResolution = ""
        private set
    var screenSizeType = ""
        private set
    var totalStorageBytes = 0L
        private set
    var bootTime = 0L
        private set

    val locale: String = Locale.getDefault().toString()


    private fun readBootTime(): Long {
        // Wall-clock millis minus millis since boot gives the boot moment; e.g. now 1,000,000 with
        // 400,000 elapsed gives 600,000.
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()

        // Never report less than a fixed lower bound
        return maxOf(bootTime, 2222222222L)
    }

    private fun readTotalStorage(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.absolutePath)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        // Block count times block size gives the data partition's size in bytes; e.g. 1,000 blocks
        // of 4,096 bytes is 4,096,000.
        val total = totalBlocks * blockSize

        // Never report less than a fixed lower bound
        return maxOf(total, 2222222222L)
    }

    private fun readDisplayResolution(ctx: Context): String {
        val displayMetrics = ctx.resources.displayMetrics
        // Produces width then height in pixels, such as "1080x2400".
        return "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
    }

    /**
     * A null context yields "0"; otherwise the 0xf mask keeps the low four bits of screenLayout,
     * so the result is a decimal string from "0" to "15".
     */
    private fun readScreenSizeType(ctx: Context?): String {
        if (ctx == null) {
            return "0"
        }
        // Screen size bits of the configuration's screen layout
        return (ctx.resources.configuration.screenLayout and 0xf).toString()
    }


    init {
        try {
            // A failed lookup or a null versionName leaves appVersionName at "-".
            val pInfo = appContext.packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_META_DATA)
            appVersionName = pInfo.versionName ?: "-"
        } catch (e: Exception) {
            //Ignore
        }

        try {
            // The package info is fetched a second time so that a failure here leaves only
            // appVersionCode at "-".
            val pInfo = appContext.packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_META_DATA)
            appVersionCode = pInfo.longVersionCode.toString()
        } catch (e: Exception) {
            //Ignore
        }

        // With READ_PHONE_STATE granted, each active subscription becomes "mcc_mnc" and they are
        // comma-joined, e.g. "310_260,234_15". If that list is empty or the permission is missing,
        // the SIM operator is used instead, and any exception makes the value "".
        mccMnc = try {
            run {
                val mccMnc: String?

                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    val subManager = appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)
                            as SubscriptionManager
                    // orEmpty turns a null subscription list into an empty one, which then joins
                    // to "" and falls through to the SIM operator.
                    mccMnc = subManager.activeSubscriptionInfoList.orEmpty()
                        .joinToString(separator = ",") {
                            "${it.mccString}_${it.mncString}"
                        }
                    if (mccMnc.isNotEmpty()) {
                        // return@run leaves only the run block, handing this string to the mccMnc
                        // assignment.
                        return@run mccMnc
                    }
                }

                val telMngr = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The operator string is split after its third character, e.g. "310260" becomes
                // "310_260". A null or empty operator gives "", and one shorter than three
                // characters makes substring throw, which the outer catch turns into "".
                telMngr.simOperator?.takeIf { it.isNotEmpty() }?.let {
                    val mcc = it.substring(0, 3)
                    val mnc = it.substring(3)

                    "${mcc}_$mnc"
                } ?: ""
            }

        } catch (e: Exception) {
            ""
        }

        // These four reads sit outside any try, so an exception from them escapes the constructor.
        displayResolution = readDisplayResolution(appContext)
        screenSizeType = readScreenSizeType(appContext)
        totalStorageBytes = readTotalStorage()
        bootTime = readBootTime()
    }
}
