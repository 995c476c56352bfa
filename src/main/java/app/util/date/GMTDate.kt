/*
 * Calendar date whose broken-down fields sit beside an epoch timestamp. Ordering looks only at the
 * timestamp, while equality, hashing and the string form use all nine fields. So two instances can
 * compare as 0 and still not be equal.
 */
package app.util.date

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

class GMTDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: WeekDay,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GMTDate> {

    /**
     * Sorting depends on timestamp alone. For example, timestamps 1000 and 2000 give -1 whatever
     * the other fields hold.
     */
    override fun compareTo(other: GMTDate): Int = timestamp.compareTo(other.timestamp)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GMTDate) return false

        // Fields are checked one by one, and the first mismatch returns false.
        if (seconds != other.seconds) return false
        if (minutes != other.minutes) return false
        if (hours != other.hours) return false
        if (dayOfWeek != other.dayOfWeek) return false
        if (dayOfMonth != other.dayOfMonth) return false
        if (dayOfYear != other.dayOfYear) return false
        if (month != other.month) return false
        if (year != other.year) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Folds the same nine fields that equals checks, with multiplier 31, so instances that are
     * equal get the same hash.
     */
    override fun hashCode(): Int {
        var result = seconds.hashCode()
        result = 31 * result + minutes.hashCode()
        result = 31 * result + hours.hashCode()
        result = 31 * result + dayOfWeek.hashCode()
        result = 31 * result + dayOfMonth.hashCode()
        result = 31 * result + dayOfYear.hashCode()
        result = 31 * result + month.hashCode()
        result = 31 * result + year.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "GMTDate(seconds=$seconds, minutes=$minutes, hours=$hours, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth, dayOfYear=$dayOfYear, month=$month, year=$year, timestamp=$timestamp)"
    }

    companion object {
        private val START = app.util.date.GMTDate(0L)
    }
}
