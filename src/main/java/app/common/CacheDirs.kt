/*
 * Builds folders and temp file paths under the app's cache, preferring external cache storage.
 * getTempFile places files in the "temp" folder made by createDir and shortens long names before
 * building the File.
 */
package app.common

import android.content.Context
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import logging.Logger
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils

abstract class CacheDirs {
    companion object {
        private const val TEMP_DIR = "temp"

        fun createDir(context: Context, path: String): File {
            // Falls back to the internal cacheDir when no external cache directory is available.
            val folder = File(context.externalCacheDir ?: context.cacheDir, path)
            try {
                FileUtils.forceMkdir(folder)
            } catch (e: IOException) {
                // A failure is only logged; the File is still returned, so the caller may receive
                // a folder that does not exist.
                Logger.tag("FolderFileOperation").error(e, "getDir() forceMkdir failed")
            }
            return folder
        }

        fun getTempFile(context: Context, fileName: String): File {
            val tempDir = createDir(context, TEMP_DIR)
            val extension = FilenameUtils.getExtension(fileName)
            // Only the base name is cut, so a 130-character name with a 126-character base and
            // ".pdf" becomes 120 characters plus ".pdf", 124 in all.
            val fixedName = if (fileName.length > 120) {
                val baseName = FilenameUtils.getBaseName(fileName)
                val shortBaseName = StringUtils.left(baseName, 120)
                "$shortBaseName.$extension"
            } else {
                fileName
            }
            return File(tempDir, fixedName)
        }
    }
}
