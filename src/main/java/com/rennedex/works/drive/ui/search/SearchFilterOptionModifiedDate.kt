/*
 * Describes modified-date filter ranges as a Calendar field plus a signed amount in that field's
 * unit, with a label resource id on each entry. ALL leaves all three values null.
 */
package com.rennedex.works.drive.ui.search

import com.rennedex.works.drive.R
import java.util.Calendar
import searchui.SearchFilterOption

/**
 * 수정일이 포함되는 기간 설정
 * @param calendarType Calendar 클래스 타입
 * @param duration calendarType 단위의 기간 값
 */
enum class SearchFilterOptionModifiedDate(
    val calendarType: Int?,
    val duration: Int?
) : SearchFilterOption {
    ALL(null, null) {
        override val value: Int? = null
    },
    /**
     * For example, WEEK is -7 on Calendar.DATE, meaning seven days back, while TODAY uses an
     * amount of 0.
     */
    TODAY(Calendar.DATE, 0) {
        override val value = R.string.sort_option_date_today
    },
    WEEK(Calendar.DATE, -7) {
        override val value = R.string.sort_option_date_week
    },
    MONTH(Calendar.MONTH, -1) {
        override val value = R.string.sort_option_date_month
    },
    QUARTER(Calendar.MONTH, -3) {
        override val value = R.string.sort_option_date_quarter
    },
    HALF_YEAR(Calendar.MONTH, -6) {
        override val value = R.string.sort_option_date_half_year
    },
}
