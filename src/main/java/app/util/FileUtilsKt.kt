/*
 * Sums the sizes of every regular file in a directory tree and formats a byte count as text in
 * 1024-based units, from B to TB.
 */
package app.util

import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

public fun File.getTotalSize(): Long {
    return walkTopDown().fold(0L) { acc, file -> acc + if (file.isFile) file.length() else 0L }
}

public fun Long.formatFileSize(alwaysDisplayPointPlace: Boolean = false): String {
    val decimalFormat = if (alwaysDisplayPointPlace) {
        DecimalFormat("#,##0.0").apply {
            // Cuts off digits instead of rounding, so 1.99 shows as 1.9.
            roundingMode = RoundingMode.DOWN
        }
    } else {
        DecimalFormat("#,##0.#")
    }

    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    if (this <= 0) return "${decimalFormat.format(0L)} ${units[0]}"
    // Picks the power of 1024, capped at TB: 1536 gives about 1.06, which becomes 1, so 1536 /
    // 1024 prints "1.5 KB".
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
    val formattedNum = decimalFormat.format(this / 1024.0.pow(digitGroups.toDouble()))
    return "$formattedNum ${units[digitGroups]}"
}
