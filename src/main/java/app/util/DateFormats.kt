/*
 * Holds the shared date patterns and formats epoch milliseconds or Date values with them through
 * formatDate in the default locale. @JvmStatic lets Java callers call each formatter as a static
 * method.
 */
package app.util

import java.util.Date

/**
 * 날짜 포맷 상수 및 포맷 함수 모음
 */
object DateFormats {
    const val CAPTURE_DATE_TIME_FORMAT = "yyyyMMdd_HHmmss"
    const val SCAN_DATE_TIME_FORMAT = "yyyyMMdd_HH.mm"
    /**
     * The quoted 'T' is literal text, and parseDriveDate reads with this same pattern.
     */
    const val DRIVE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
    const val LINK_EXPIRE_DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm"
    const val WATER_MARK_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss (ZZZZZ)"

    @JvmStatic
    fun formatCaptureDateTime(millis: Long): String {
        return Date(millis).formatDate(CAPTURE_DATE_TIME_FORMAT)
    }

    @JvmStatic
    fun formatScanDateTime(millis: Long): String {
        return Date(millis).formatDate(SCAN_DATE_TIME_FORMAT)
    }

    @JvmStatic
    fun formatDriveDateTime(millis: Long): String {
        return Date(millis).formatDate(DRIVE_DATE_TIME_FORMAT)
    }

    @JvmStatic
    fun formatLinkExpireDateTime(date: Date): String {
        return date.formatDate(LINK_EXPIRE_DATE_TIME_FORMAT)
    }

    @JvmStatic
    fun formatWatermarkDateTime(millis: Long): String {
        return Date(millis).formatDate(WATER_MARK_DATE_TIME_FORMAT)
    }
}
