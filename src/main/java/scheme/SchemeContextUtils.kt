/*
 * Reads deep-link parameters that were stored as extras on the hosting Activity's intent, reached
 * from any Context by unwrapping ContextWrapper layers. getFileTarget combines the host, id,
 * location and drive type extras into a FileTreeInfo, and clearSchemeExtras removes those keys
 * from the same shared intent. The SchemeContextUtils and SchemeUtils objects forward to the
 * extension functions and add permission and network checks.
 */
package scheme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.ui.scheme.SchemeHost

/**
 * Recurses through baseContext until an Activity is found; returns null for any context that is
 * neither an Activity nor a wrapper.
 */
fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.getActivity()
        else -> null
    }
}

fun Context.getFileTarget(): FileTreeInfo? {
    val intent = getActivityIntent()
    // For VIEWER and FILE_DETAIL hosts the id comes from "folderId", for other hosts from
    // "fileId"; a null intent or missing extra returns null.
    val fileId = when (getSchemeHost()) {
        SchemeHost.VIEWER,
        SchemeHost.FILE_DETAIL,
        -> intent?.getStringExtra("folderId") ?: return null
        else -> intent?.getStringExtra("fileId") ?: return null
    }
    if (intent.hasExtra("resourceLocation")) {
        val name = intent.getStringExtra("resourceLocation")
        // A missing driveType returns null, while a name that is not a DriveType constant makes
        // valueOf throw IllegalArgumentException.
        val driveType = intent.getStringExtra("driveType")?.let { DriveType.valueOf(it) } ?: return null
        // A null resourceLocation becomes -1, and a non-numeric one throws NumberFormatException.
        return FileTreeInfo(
            fileId = fileId,
            parentFileId = null,
            resourceLocation = name?.toInt() ?: -1,
            driveType = driveType
        )
    }
    // Without a resourceLocation extra no target is built, even when an id was found.
    return null
}

fun Uri.getIntQueryParameter(key: String): Int {
    // A missing parameter gives 0, while a non-numeric value such as "?page=abc" throws
    // NumberFormatException.
    return getQueryParameter(key)?.toInt() ?: 0
}

fun Context.getActivityIntent(): Intent? = getActivity()?.intent

fun Context.getSchemeHost(): SchemeHost? {
    val intent = getActivityIntent()
    return if (intent != null && intent.hasExtra("host")) {
        intent.getSerializableExtra("host") as SchemeHost
    } else {
        null
    }
}

fun Context.clearSchemeExtras() {
    getActivityIntent()?.let {
        it.removeExtra("host")
        it.removeExtra("version")
        it.removeExtra("tab")
        it.removeExtra("fileId")
        it.removeExtra("resourceLocation")
        it.removeExtra("driveType")
    }
}

/** The functions above as the screens call them: SchemeContextUtils.getSchemeHost(context), ... */
object SchemeContextUtils {
    val storagePermissions = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun getActivity(context: Context): Activity? = context.getActivity()

    fun getActivityIntent(context: Context): Intent? = context.getActivityIntent()

    fun getSchemeHost(context: Context): SchemeHost? = context.getSchemeHost()

    fun getFileTarget(context: Context): FileTreeInfo? = context.getFileTarget()

    fun clearSchemeExtras(context: Context) = context.clearSchemeExtras()

    /**
     * Returns true only when every permission is granted; an empty array also yields true.
     */
    fun checkPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        androidx.core.content.ContextCompat.checkSelfPermission(context, it) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // No active network, or no capabilities for it, counts as unavailable.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

/** Uri.getIntQueryParameter as SchemeActivity calls it. */
object SchemeUtils {
    fun getIntQueryParameter(uri: Uri, key: String): Int = uri.getIntQueryParameter(key)
}
