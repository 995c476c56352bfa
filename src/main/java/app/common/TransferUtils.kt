/*
 * Supports file transfers: it reads name and size from a Uri, chooses MIME types, picks free file
 * names, parses quota and error text, and handles battery optimization settings. Document-scan
 * results arrive as file Uris under the "mlkit_docscan_ui_client" path; buildScanUri appends ":::"
 * and a display name to such a Uri, and getFileInfo, getNameAndSize and getUriString split it off
 * again, so all of them must share the same separator and path test.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.OpenableColumns
import android.provider.Settings
import android.webkit.MimeTypeMap
import app.userdata.UserDataRepository
import app.util.DateFormats
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.first
import logging.Logger
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils
import androidx.core.net.toFile

object TransferUtils {
    private const val FILE_SCHEME = "file"
    private const val SCAN_PATH = "mlkit_docscan_ui_client"
    private const val SCAN_NAME_SEPARATOR = ":::"

    suspend fun getErrorPriority(
        fileName: String?,
        isVirus: Boolean,
        userDataRepository: UserDataRepository,
    ): String? {
        if (fileName == null) {
            return null
        }
        val extension = FilenameUtils.getExtension(fileName)
        // The extension lookup suspends until the repository flow emits its first value, even when
        // isVirus is already true; a virus flag then wins over a blocked extension.
        val isBlocked = userDataRepository.getExtensionSetting(extension ?: "").first()
        return if (isVirus) "RESOURCE_HAS_VIRUS" else if (isBlocked) "UNSUPPORTED_MEDIA_TYPE" else null
    }

    /**
     * Returns the name, the size in bytes and, as the third value, the current time in
     * milliseconds rather than any time taken from the file.
     */
    fun getFileInfo(context: Context, uri: Uri): Triple<String?, Long, Long> {
        val date = System.currentTimeMillis()
        if (isScanUri(uri)) {
            val (name, size) = getNameAndSize(uri)
            return Triple(name, size, date)
        }
        // Plain file Uris are read straight from disk; any other scheme goes through the
        // ContentResolver.
        if (uri.scheme?.contains(FILE_SCHEME) == true) {
            val file = uri.toFile()
            return Triple(file.name, file.length(), date)
        }

        // If the query returns null or throws, the result keeps the name "" and the size 0.
        var name: String? = ""
        var size: Long = 0
        try {
            context.applicationContext.contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    cursor.moveToNext()
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                }
        } catch (e: Exception) {
            Logger.tag("TransferUpload").warn(e, "FileInfoFromUri error")
        }
        return Triple(name, size, date)
    }

    private fun getNameAndSize(imageUri: Uri): Pair<String, Long> {
        if (imageUri.toString().contains(SCAN_NAME_SEPARATOR)) {
            val imageUriList = imageUri.toString().split(SCAN_NAME_SEPARATOR)
            val name = imageUriList[1]
            val imageUrl = Uri.parse(imageUriList[0])
            val file = imageUrl.toFile()
            return Pair(name, file.length())
        } else {
            val file = imageUri.toFile()
            return Pair(file.name, file.length())
        }
    }

    private fun isScanUri(uri: Uri): Boolean {
        // pathSegments.contains needs a whole segment equal to SCAN_PATH, not just a substring of
        // the path.
        return uri.scheme?.contains(FILE_SCHEME) == true && uri.pathSegments?.contains(SCAN_PATH) == true
    }

    fun getMimeType(extension: String?): String {
        var type = "application/octet-stream"
        // The extension goes to MimeTypeMap as given; the lowercased form is used only for the
        // fallback table, and anything unknown stays application/octet-stream.
        if (extension != null && !StringUtils.isEmpty(extension)) {
            // 1. MimeTypeMap에서 조회 - 작동하면 이걸 사용
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            // 2. MimeTypeMap에서 못 찾으면 여기서만 처리
            if (mimeType == null) {
                when (extension.lowercase(Locale.getDefault())) {
                    "ndoc" -> type = "application/ndoc"
                    "nxls" -> type = "application/nxls"
                    "nppt" -> type = "application/nppt"
                    "nfrm" -> type = "application/nfrm"
                    "gpx" -> type = "application/gpx"
                }
            } else {
                type = mimeType
            }
        }
        return type
    }

    fun makeUniqueFile(absolutePath: String): File {
        var file = File(absolutePath)
        if (file.exists()) {
            val fullPath = FilenameUtils.getFullPath(absolutePath)
            val baseName = FilenameUtils.getBaseName(absolutePath)
            val extension = FilenameUtils.getExtension(absolutePath)
            var seq = 0
            // Suffixes count up from the original base name, so when "/d/a.txt" and "/d/a(1).txt"
            // both exist the result is "/d/a(2).txt"; nothing reserves the name, so it is free
            // only when checked.
            while (file.exists()) {
                seq++
                val ext = if (extension.isNotEmpty()) ".$extension" else ""
                file = File("$fullPath$baseName($seq)$ext")
            }
        }
        return file
    }

    fun createBatteryOptimizationIntent(activity: Activity?): Intent {
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.parse("package:${activity?.packageName}")
        return intent
    }

    /**
     * Parses the byte count after the last colon and returns whole gibibytes, rounded down:
     * "quota: 21474836480" gives 20, while missing or non-numeric text gives 10.
     */
    fun getQuotaGb(errorDescription: String?): Int {
        if (errorDescription != null) {
            val lastColon = errorDescription.split(":").last().trim().toLongOrNull()
            if (lastColon != null) {
                return (lastColon / (1024 * 1024 * 1024)).toInt()
            }
        }
        return 10
    }

    fun getUriString(uri: Uri): String {
        // Strips the ":::" display-name suffix, so the result points to the scanned file itself;
        // any other Uri is returned as it is.
        if (isScanUri(uri) && uri.toString().contains(SCAN_NAME_SEPARATOR)) {
            return Uri.parse(uri.toString().split(SCAN_NAME_SEPARATOR)[0]).toString()
        }
        return uri.toString()
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val appContext = context.applicationContext
        if (appContext != null) {
            val powerManager: PowerManager =
                appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Checks this app's own package; true means the app is already exempt from battery
            // optimization.
            return powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName())
        }
        return false
    }

    fun buildScanUri(uri: Uri, time: Long, number: Int): Uri {
        // Uris that aren't scan results are returned unchanged.
        if (!isScanUri(uri)) return uri
        val file = uri.toFile()
        val fileTypeExtension = file.extension
        // A number of 0 adds no suffix; number 2 with a .jpg file gives "scan_<formatted
        // time>(2).jpg".
        val duplicateIndex = if (number > 0) "($number)" else ""
        val fileName =
            "scan_" + DateFormats.formatScanDateTime(time) + duplicateIndex + (if (fileTypeExtension.isNotEmpty()) ".$fileTypeExtension" else "")
        return Uri.parse("$uri${SCAN_NAME_SEPARATOR}$fileName")
    }
}
