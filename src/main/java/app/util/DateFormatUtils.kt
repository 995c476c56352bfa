/*
 * Parses and formats dates and durations in the default locale, using the application instance for
 * string resources and relative-date formatting. Parse failures never throw and instead fall back
 * to the epoch.
 */
package app.util

import android.text.format.DateUtils
import com.rennedex.works.drive.R
import com.rennedex.works.drive.WorksDriveApplication
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import org.apache.commons.lang3.time.DurationFormatUtils

/**
 * 드라이브 날짜 포맷 문자열 PARSER
 */
fun String?.parseDriveDate(): Date {
    // Null or empty input yields Date(0), the same value a failed parse returns, so callers cannot
    // tell the two apart from the result.
    return if (isNullOrEmpty()) {
        Date(0L)
    } else {
        parseDate(DateFormats.DRIVE_DATE_TIME_FORMAT)
    }
}

/**
 * 문자열을 시스템 기본 로케일 기반의 Date 객체로 변환하는 함수
 */
fun String.parseDate(format: String): Date {
    return parseDateWithLocale(format, Locale.getDefault())
}

/**
 * 문자열을 Date 객체로 변환하는 함수
 */
fun String.parseDateWithLocale(format: String, locale: Locale): Date {
    return try {
        // A new SimpleDateFormat is built on each call; any exception or a null parse result maps
        // to Date(0).
        SimpleDateFormat(format, locale).parse(this) ?: Date(0L)
    } catch (e: Exception) {
        Date(0L)
    }
}

fun Date.formatDateShort(): String {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(this)
}

fun Date.formatDateTimeMedium(): String {
    return DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM,
        DateFormat.SHORT,
        Locale.getDefault()
    ).format(this)
}

fun Long.formatDuration(): String {
    // Negative lengths clamp to 0. Hours appear only above 3600000 ms, so exactly one hour still
    // uses mm:ss and shows as 60:00.
    val length = max(0L, this)
    return DurationFormatUtils.formatDuration(
        length,
        if (length > 3600000) "HH:mm:ss" else "mm:ss"
    )
}

/**
 * @see [SimpleDateFormat] 참고하여 format 작성
 */
fun Long.formatMillis(format: String): String {
    return Date(this).formatDate(format)
}

fun Date.formatDate(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

fun Long.formatRelativeTime(): String {
    return when {
        DateUtils.isToday(this) ->
            DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(Date(this))

        // If adding one day lands on today, the time was yesterday. Older or later times fall
        // through to a month-and-day date without the year.
        DateUtils.isToday(this.plus(DateUtils.DAY_IN_MILLIS)) ->
            WorksDriveApplication.instance.getString(R.string.format_message_item_time_yesterday)

        else -> DateUtils.formatDateTime(
            WorksDriveApplication.instance,
            this,
            DateUtils.FORMAT_SHOW_DATE or
                DateUtils.FORMAT_NO_YEAR or
                DateUtils.FORMAT_ABBREV_MONTH
        )
    }
}

fun Long.formatFullDateMillis(): String {
    return Date(this).formatFullDate()
}

fun Date.formatFullDate(): String {
    return DateUtils.formatDateTime(
        WorksDriveApplication.instance,
        time,
        DateUtils.FORMAT_SHOW_DATE or
            DateUtils.FORMAT_SHOW_YEAR
    )
}
