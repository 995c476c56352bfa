/*
 * Writes the bitmap as a JPEG at quality 100 into the app cache directory, naming the file from
 * the given name plus a timestamp. It returns the file path, or null when writing fails.
 */
package com.belmevik.ocr.business_logic.ext

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

fun Bitmap.saveBitmapToCache(context: Context?, name: String): String? {
    var stream: FileOutputStream? = null
    val path = context?.cacheDir?.absolutePath
    val date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())
    val file = File("$path", "${name}_$date.jpg")
    try {
        stream = FileOutputStream(file)
        if (!this.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
            throw IOException("Bitmap compression failed")
        }
        stream.flush()
        stream.close()
    } catch (e: Exception) {
        // On any failure the stream is closed and the partly written file is deleted, so callers
        // never get a path to a truncated image.
        stream?.close()
        file.delete()
        return null
    } finally {
        // Only reads the recycled state; the bitmap is not recycled here.
        this.isRecycled
    }
    return file.path
}
